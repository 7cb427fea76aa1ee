/*
 * Replaces vanilla chat delivery, unless ignore-chat is "true", by cancelling the event and
 * sending the ChatFormat line to each recipient separately. The format has its & codes turned into
 * §, %message% filled in, and %Player% set to either the sender's real name or the name this
 * recipient gave the sender in the PerPlayerNames table. WithChatRange limits recipients to
 * players in the sender's world within chatrange blocks. WithoutChatRange reaches everyone online
 * and is also used for senders holding the BypassChatrange permission. A missing row or any
 * database error makes the name fall back to the PlayerPlacerholderName setting.
 */
package org.zaltalin.rpnames.listeners;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.scoreboard.Team;
import org.zaltalin.rpnames.Main;
import org.zaltalin.rpnames.MySQL;

public class ChatListener implements Listener {

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e){
        if (!Main.getPlugin().getConfig().getString("Settings.Chat.ignore-chat").equals("true")) {
            // Cancelling stops the single broadcast so that each recipient can be sent a line with
            // a different name.
            e.setCancelled(true);
            Player p = e.getPlayer();
            String message = e.getMessage();
            if (Main.getPlugin().getConfig().getString("Settings.Chat.enable-Chatrange").equals("true")) {
                if (p.hasPermission(Main.getPlugin().getConfig().getString("Settings.Permissions.BypassChatrange"))) {
                    WithoutChatRange(p, message);
                } else {
                    WithChatRange(p, message);
                }
            } else {
                WithoutChatRange(p, message);
            }
        }
    }

    private void WithChatRange(Player p, String message) {
        for (Player p2 : Bukkit.getOnlinePlayers()) {
            // chatrange must parse as an integer; with "20", a player 20.0 blocks away still
            // receives the line, and the sender always does at distance 0.
            Integer range = Integer.valueOf(Main.getPlugin().getConfig().getString("Settings.Chat.chatrange"));
            // The world comparison comes first because Bukkit's Location.distance throws when the
            // two locations are in different worlds.
            if(p.getLocation().getWorld().equals(p2.getLocation().getWorld()) && p.getLocation().distance(p2.getLocation()) <= range){
                if (Main.getPlugin().getConfig().getString("Settings.Chat.enable-PerPlayerChatNames").equals("true")) {
                    // A sender with BypassPPN shows their real name to every recipient, and no
                    // lookup is made.
                    if (p.hasPermission(Main.getPlugin().getConfig().getString("Settings.Permissions.BypassPPN"))) {
                        p2.sendMessage(Main.getPlugin().getConfig().getString("Settings.Chat.ChatFormat").replace("&", "§").replace("%Player%", p.getName()).replace("%message%", message));
                    }else{
                        // Player is the recipient and OtherPlayer the sender, so this reads the
                        // name the recipient chose for the sender.
                        try (PreparedStatement statement = MySQL.getConnection().prepareStatement("SELECT * FROM PerPlayerNames WHERE Player='"+ p2.getUniqueId() +"' AND OtherPlayer='"+ p.getUniqueId() +"'")) {
                        ResultSet results = statement.executeQuery();
                        results.next();
                        String RPName = results.getString("RPName");
                        message(p, p2, RPName, message);
                        } catch (SQLException throwables) {
                            // Reached on any SQLException, including the lookup for a pair that
                            // has never been renamed.
                            String RPName = Main.getPlugin().getConfig().getString("Settings.PlayerPlacerholderName");
                            message(p, p2, RPName, message);
                        }
                    }
                }else {
                    p2.sendMessage(Main.getPlugin().getConfig().getString("Settings.Chat.ChatFormat").replace("&", "§").replace("%Player%", p.getName()).replace("%message%", message));
                }
            }
        }
    }
    /**
     * Same per-recipient logic as WithChatRange without the distance filter. Only the branch with
     * per-player names off here fills %prefix%.
     */
    private void WithoutChatRange(Player p, String message) {
        for (Player p2 : Bukkit.getServer().getOnlinePlayers()) {
            if (Main.getPlugin().getConfig().getString("Settings.Chat.enable-PerPlayerChatNames").equals("true")) {
                if (p.hasPermission(Main.getPlugin().getConfig().getString("Settings.Permissions.BypassPPN"))) {
                    p2.sendMessage(Main.getPlugin().getConfig().getString("Settings.Chat.ChatFormat").replace("&", "§").replace("%Player%", p.getName()).replace("%message%", message));
                }else{
                    try (PreparedStatement statement = MySQL.getConnection().prepareStatement("SELECT * FROM PerPlayerNames WHERE Player='"+ p2.getUniqueId() +"' AND OtherPlayer='"+ p.getUniqueId() +"'")) {
                        ResultSet results = statement.executeQuery();
                        results.next();
                        String RPName = results.getString("RPName");
                        message(p, p2, RPName, message);
                    } catch (SQLException throwables) {
                        String RPName = Main.getPlugin().getConfig().getString("Settings.PlayerPlacerholderName");
                        message(p, p2, RPName, message);
                    }
                }
            }else{
                // Players without a team get an empty prefix
                Team team = p.getScoreboard().getEntryTeam(p.getName());
                String prefix = team != null ? team.getPrefix() : "";
                // The prefix comes from the sender's team on the sender's own scoreboard and is
                // the same for every recipient.
                p2.sendMessage(Main.getPlugin().getConfig().getString("Settings.Chat.ChatFormat").replace("&", "§").replace("%Player%", p.getName()).replace("%message%", message).replace("%prefix%", prefix));
            }
        }
    }
    /**
     * Delivers one chat line to p2 and decides whether %Player% shows RPname or p's real name.
     */
    private void message(Player p, Player p2, String RPname, String message) {
        if (p.getName() == p2.getName()){
            if (RPname == Main.getPlugin().getConfig().getString("Settings.PlayerPlacerholderName")) {
                RPname = Main.getPlugin().getConfig().getString("Settings.Chat.own-Name");
            }
        }
        // Recipients holding BypassRPNames always see the sender's real name, whatever name was
        // looked up.
        if (p2.hasPermission(Main.getPlugin().getConfig().getString("Settings.Permissions.BypassRPNames"))) {
            p2.sendMessage(Main.getPlugin().getConfig().getString("Settings.Chat.ChatFormat").replace("&", "§").replace("%Player%", p.getName()).replace("%message%", message));
        }else{
            p2.sendMessage(Main.getPlugin().getConfig().getString("Settings.Chat.ChatFormat").replace("&", "§").replace("%Player%", RPname).replace("%message%", message));
        }
    }
}
