// Stand-in for the Bukkit API's AsyncPlayerChatEvent; the stand-in server calls it on its console thread.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerEvent {

    private boolean cancelled;

    public AsyncPlayerChatEvent(Player player, String message) {
        super(player, message);
    }

    public String getMessage() {
        return message;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
