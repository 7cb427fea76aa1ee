/*
 * Handles the plug-in's command by having Main load and then reload the configuration, and tells
 * the sender the result in colour.
 */
package org.zaltalin.rpnames.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.zaltalin.rpnames.Main;

/**
 * /rpnames reload: writes config.yml again if it was deleted, then reads it anew.
 */
public class RPNamesCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only one argument exactly equal to lowercase reload is accepted; no argument, extra
        // arguments or other case get the usage line.
        if (args.length == 1 && args[0].equals("reload")) {
            Main.getPlugin().loadConfig();
            Main.getPlugin().reloadConfig();
            sender.sendMessage(ChatColor.GREEN + "[RPNames] config.yml reloaded");
        } else {
            sender.sendMessage(ChatColor.RED + "[RPNames] Usage: /rpnames reload");
        }
        // Returns true on both paths, so Bukkit never adds the usage text from plugin.yml.
        return true;
    }
}
