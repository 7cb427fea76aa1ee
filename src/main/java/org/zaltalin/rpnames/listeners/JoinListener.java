/*
 * On each join, decides again whether the player's name tag is hidden and, when ModifyJoinMessage
 * is "true", hides or replaces the join message. It relies on the team Main prepares under
 * teamName.
 */
package org.zaltalin.rpnames.listeners;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scoreboard.Scoreboard;
import org.zaltalin.rpnames.Main;

public class JoinListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        // Removing first means a player who now has BypassHideNametag, or joins after visible was
        // set back, loses a hidden name tag kept from earlier.
        scoreboard.getTeam(Main.getPlugin().teamName).removeEntry(e.getPlayer().getName());
        if (Main.getPlugin().getConfig().getString("Settings.Nametags.visible").equals("false") && !e.getPlayer().hasPermission(Main.getPlugin().getConfig().getString("Settings.Permissions.BypassHideNametag"))) {
            scoreboard.getTeam(Main.getPlugin().teamName).removeEntry(e.getPlayer().getName());
            scoreboard.getTeam(Main.getPlugin().teamName).addEntry(e.getPlayer().getName());
        }
        if (Main.getPlugin().getConfig().getString("Settings.JoinMessage.ModifyJoinMessage").equals("true")) {
            if (Main.getPlugin().getConfig().getString("Settings.JoinMessage.HideJoinMessage").equals("true")) {
                // An empty message suppresses the join line entirely.
                e.setJoinMessage("");
            } else {
                // The & colour codes are translated after %playername% is filled in.
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', Main.getPlugin().getConfig().getString("Settings.JoinMessage.Message").replace("%playername%", e.getPlayer().getName())));
            }
        }

    }
}
