// Stand-in for the Bukkit API's PluginCommand: a command of plugin.yml, with its permission node.
package org.bukkit.command;

public class PluginCommand extends Command {

    private final String permission;
    /**
     * An unset executor stays null here, while Bukkit defaults it to the owning plugin.
     */
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public TabCompleter getTabCompleter() {
        return completer;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }
}
