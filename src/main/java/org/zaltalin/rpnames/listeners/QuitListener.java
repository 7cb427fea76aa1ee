/*
 * Hides or replaces the quit message when ModifyLeaveMessage is "true", mirroring JoinListener's
 * join-message handling.
 */
package org.zaltalin.rpnames.listeners;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.zaltalin.rpnames.Main;

public class QuitListener implements Listener {

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        if (Main.getPlugin().getConfig().getString("Settings.LeaveMessage.ModifyLeaveMessage").equals("true")) {
            if (Main.getPlugin().getConfig().getString("Settings.LeaveMessage.HideLeaveMessage").equals("true")) {
                // An empty string suppresses the leave line, while Message is used with
                // %playername% and & colour codes otherwise.
                e.setQuitMessage("");
            } else {
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', Main.getPlugin().getConfig().getString("Settings.LeaveMessage.Message").replace("%playername%", e.getPlayer().getName())));
            }
        }
    }
}
