/*
 * Suggests reload only for the first argument and only when that argument is a case-sensitive
 * prefix of it, so "re" and an empty argument match while "RE", "x" or any second argument give an
 * empty list.
 */
package org.zaltalin.rpnames;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Offers "reload" for the first argument of /rpnames.
 */
public class TabCompete implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        if (args.length == 1 && "reload".startsWith(args[0])) {
            completions.add("reload");
        }
        return completions;
    }
}
