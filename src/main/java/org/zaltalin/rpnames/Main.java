/*
 * Serves as the plugin's entry point and shared handle. onEnable stores the instance in a static
 * field that every listener reads through getPlugin, and writes the default config. It then opens
 * the MySQL connection and creates the PerPlayerNames table when UseMySQL is set, logs which
 * features the config turns on, and registers the four listeners plus the rpnames command and tab
 * completer. Last, it prepares the scoreboard team that hides name tags. Each flag is read as a
 * string and counts as on only when it equals "true". onDisable closes the MySQL connection under
 * the same flag.
 */
package org.zaltalin.rpnames;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.zaltalin.rpnames.commands.RPNamesCommand;
import org.zaltalin.rpnames.listeners.ChatListener;
import org.zaltalin.rpnames.listeners.InteractListener;
import org.zaltalin.rpnames.listeners.JoinListener;
import org.zaltalin.rpnames.listeners.QuitListener;

public final class Main extends JavaPlugin implements Listener {

    /**
     * Set in onEnable; getPlugin returns null until then, so the listeners' config lookups depend
     * on onEnable having run.
     */
    private static Main plugin;

    /**
     * Name of the main-scoreboard team whose members get hidden name tags; JoinListener adds and
     * removes players from it by this name.
     */
    public String teamName;

    @Override
    public void onEnable() {
        System.out.println(ChatColor.GREEN + "[RPNames] Enabled");
        // Plugin startup logic
        plugin = this;
        // Runs before any getConfig lookup below so that a freshly installed plugin reads the
        // bundled defaults.
        loadConfig();
        if (getConfig().getString("Settings.UseMySQL").equals("true")) {
            System.out.println("[RPNames] Connecting to MySQL...");
            MySQL.connect();
            PreparedStatement ps = null;
            try {
                // Each row holds the name that the Player column's user sees for the OtherPlayer
                // user; both columns are filled with UUID strings by InteractListener.
                ps = MySQL.getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS PerPlayerNames (Player TEXT(100),OtherPlayer TEXT(100),RPName TEXT(100))");
            } catch (SQLException throwables) {
                throwables.printStackTrace();
            }
            // If preparing the statement failed, ps is still null and table creation is skipped
            // with only a stack trace; enabling carries on either way.
            try {
                if (ps != null) {
                    ps.executeUpdate();
                }
            } catch (SQLException throwables) {
                throwables.printStackTrace();
            }
        }
        if (getConfig().getString("Settings.InteractGUI.Enable").equals("true")) {
            System.out.println(ChatColor.GREEN + "[RPNames] InteractGUI enabled");
        } else System.out.println(ChatColor.RED + "[RPNames] InteractGUI was disabled in config.yml");
        if (getConfig().getString("Settings.JoinMessage.HideJoinMessage").equals("true")) {
            System.out.println(ChatColor.GREEN + "[RPNames] Hide-Join-Messages enabled");
        } else
            System.out.println(ChatColor.RED + "[RPNames] Hide-Join-Messages was disabled in config.yml");
        if (getConfig().getString("Settings.LeaveMessage.HideLeaveMessage").equals("true")) {
            System.out.println(ChatColor.GREEN + "[RPNames] Hide-Leave-Messages enabled");
        } else
            System.out.println(ChatColor.RED + "[RPNames] Hide-Leave-Messages was disabled in config.yml");
        if (getConfig().getString("Settings.PerPlayerNames").equals("true")) {
            System.out.println(ChatColor.GREEN + "[RPNames] Per-Player-Names enabled");
        } else
            System.out.println(ChatColor.RED + "[RPNames] Per-Player-Names was disabled in config.yml");


        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new InteractListener(), this);
        pm.registerEvents(new JoinListener(), this);
        pm.registerEvents(new QuitListener(), this);
        pm.registerEvents(new ChatListener(), this);
        this.getCommand("rpnames").setExecutor(new RPNamesCommand());
        this.getCommand("rpnames").setTabCompleter(new TabCompete());

        // prepareScoreboardTeam reads teamName, so this assignment must come first.
        teamName = getConfig().getString("Settings.Nametags.scoreboardTeam.name");
        prepareScoreboardTeam();
    }

    @Override
    public void onDisable() {
        // Disconnect MySQL
        if (getConfig().getString("Settings.UseMySQL").equals("true")) {
            MySQL.disconnect();
        }
        System.out.println(ChatColor.RED + "[RPNames] Disabled");
    }

    /**
     * Reuses the team when one with this name already exists, otherwise registers it. The NEVER
     * option is applied on every enable, so any player JoinListener puts in the team has a hidden
     * name tag.
     */
    private void prepareScoreboardTeam() {
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        Team team = scoreboard.getTeam(this.teamName);
        if (team == null) {
            team = scoreboard.registerNewTeam(this.teamName);
        }
        team.setOption(Team.Option.NAME_TAG_VISIBILITY, Team.OptionStatus.NEVER);
    }

    public void loadConfig() {
        saveDefaultConfig();
    }

    /**
     * Static access point used by the listeners, which are created without a reference to the
     * plugin.
     */
    public static Main getPlugin() {
        return plugin;
    }

}
