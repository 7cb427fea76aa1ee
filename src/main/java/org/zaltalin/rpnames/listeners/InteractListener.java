/*
 * Opens a rename GUI when a player right-clicks another player, provided InteractGUI is enabled.
 * When NeedPermissions is "true", the clicker must also hold the configured InteractGUI
 * permission. The anvil text box is prefilled with the name the clicker already gave the target,
 * or with the placeholder name. A non-empty entry is stored through setName under the clicker's
 * and target's UUIDs, which is the row ChatListener later reads. Storing happens only while
 * PerPlayerNames is "true". Sounds and configured messages report success or refusal.
 */
package org.zaltalin.rpnames.listeners;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.wesjd.anvilgui.AnvilGUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.zaltalin.rpnames.Main;
import org.zaltalin.rpnames.MySQL;

public class InteractListener implements Listener {

    @EventHandler
    public void onInteract(PlayerInteractAtEntityEvent e) {
        if (Main.getPlugin().getConfig().getString("Settings.InteractGUI.Enable").equals("true")) {
            Player p = e.getPlayer();
            // Only player targets pass, which the Player casts below rely on.
            if (e.getRightClicked().getType().equals(EntityType.PLAYER)) {
                if (Main.getPlugin().getConfig().getString("Settings.InteractGUI.NeedPermissions").equals("true")) {
                    // A missing, empty or "false" permission counts as a config error: the clicker
                    // is told to contact an admin, the console gets the details, and no GUI opens.
                    if (Main.getPlugin().getConfig().getString("Settings.Permissions.InteractGUI") == null || Main.getPlugin().getConfig().getString("Settings.Permissions.InteractGUI").equals("") || Main.getPlugin().getConfig().getString("Settings.Permissions.InteractGUI").equals("false")) {
                        p.sendMessage(ChatColor.RED + "[RPNames] please contact a Server-Administrator and ask him to look into the console! A mistake was made in the config! ");
                        Bukkit.getLogger().severe("[RPNames] InteractGUI permission requirement is set to true but no permissions was set! Pleas fix this and add a Permission in the config.yml at Settings:->Permissions:->InteractGUI: (Example:'RPNames.InteractGUI') or disable permission requirement!\n");
                    } else {
                        // Without the permission, the click does nothing and no message is sent.
                        if (p.hasPermission(Main.getPlugin().getConfig().getString("Settings.Permissions.InteractGUI"))) {
                            openInteractGUI(p, (Player) e.getRightClicked());
                        }
                    }
                } else {
                    openInteractGUI(p, (Player) e.getRightClicked());
                }
            }
        }
    }

    private void openInteractGUI(Player p, Player player2) {
        String p1 = String.valueOf(p.getUniqueId());
        String p2 = String.valueOf(player2.getUniqueId());
        // p1 is the clicker and p2 the target, matching the column order setName writes.
        try (PreparedStatement statement = MySQL.getConnection().prepareStatement("SELECT * FROM PerPlayerNames WHERE Player='" + p1 + "' AND OtherPlayer='" + p2 + "'")) {
            ResultSet results = statement.executeQuery();
            results.next();
            String RPName = results.getString("RPName");
            createAnvil(p, p1, p2, RPName);
        }catch (SQLException throwables){
            // Any lookup failure, such as no stored name yet, prefills the box with the
            // placeholder name instead.
            String RPName =Main.getPlugin().getConfig().getString("Settings.PlayerPlacerholderName");
            createAnvil(p, p1, p2, RPName);
        }
    }

    /**
     * p1 and p2 are captured by the completion callback, so the row written belongs to the pair
     * clicked when the GUI opened.
     */
    private void createAnvil(Player p, String p1, String p2, String RPName) {
        new AnvilGUI.Builder()
                .onClose(player->{

                })
                .onComplete((player,text)->{
                    // Null or empty input is refused with the villager sound, and nothing is
                    // stored.
                    if (text != null && !text.equals("")) {
                        if (Main.getPlugin().getConfig().getString("Settings.PerPlayerNames").equals("true")) {
                            // On a storage failure the GUI closes with only the refusal sound and
                            // no success message.
                            if (!setName(text, p1, p2)) {
                                player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO,10.0F,1.0F);
                                return AnvilGUI.Response.close();
                            }
                            // The confirmation shows the name with quotes turned into backticks,
                            // the same form setName stores.
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getPlugin().getConfig().getString("Messages.successfullRenamed").replace("%newname%", text.replace("\"", "`").replace("'", "`"))));
                            player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP,10.0F,1.0F);
                        } else {
                            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO,10.0F,1.0F);
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&',Main.getPlugin().getConfig().getString("Messages.ErrorPerPlayerNameIsFalse")));
                        }
                        return AnvilGUI.Response.close();
                    }
                    // Reached only for empty input; every path closes the GUI.
                    player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO,10.0F,1.0F);
                    return AnvilGUI.Response.close();
                })
                .text(RPName)
                .itemLeft(new ItemStack(Material.NAME_TAG))
                .title(ChatColor.translateAlternateColorCodes('&',Main.getPlugin().getConfig().getString("Messages.InteractGUI.Titel")))
                .plugin(Main.getPlugin())
                .open(p);
    }

    /** Returns false when the name could not be stored. */
    private boolean setName(String text, String p1, String p2) {
        // Both quote kinds become backticks, e.g. O'Neil is stored as O`Neil.
        final String rpn = text.replace("\"","`").replace("'","`");
        PreparedStatement ps = null;
        PreparedStatement ps2 = null;
        try {
            // Inserts a row with no RPName only when the pair has none yet; the UPDATE then sets
            // the name. Renaming the same pair again overwrites one row rather than adding
            // another. The insert must run first, because on a first rename the UPDATE alone would
            // match no rows.
            ps = MySQL.getConnection().prepareStatement("INSERT INTO PerPlayerNames (Player, OtherPlayer) Select '" + p1 + "','" + p2 + "' WHERE NOT EXISTS (SELECT * FROM PerPlayerNames WHERE Player='" + p1 + "' AND OtherPlayer='" + p2 + "')");
            ps2 = MySQL.getConnection().prepareStatement("UPDATE PerPlayerNames SET RPName=? WHERE Player=? AND OtherPlayer=?");
            ps2.setString(1, rpn);
            ps2.setString(2, p1);
            ps2.setString(3, p2);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
            return false;
        }
        // Both statements must succeed for the method to report true.
        try {
            ps.executeUpdate();
            ps2.executeUpdate();
            ps.close();
            ps2.close();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
            return false;
        }
        return true;
    }
}
