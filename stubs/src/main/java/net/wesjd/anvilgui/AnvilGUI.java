// Stand-in for the AnvilGUI library: an anvil shown to one player, who types a text and takes the
// result. The stand-in server prints each anvil opened and calls type for the console line "type".
package net.wesjd.anvilgui;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class AnvilGUI {

    private static final Map<Player, Builder> open = new HashMap<>();

    /** The player types text into their open anvil and takes the result; the close response (the only one) closes it. */
    public static void type(Player player, String text) {
        Builder anvil = open.remove(player);
        if (anvil != null) {
            anvil.onComplete.apply(player, text);
            anvil.onClose.accept(player);
        }
    }

    public static class Builder {

        private Consumer<Player> onClose = player -> { };
        private BiFunction<Player, String, Response> onComplete;
        private String text = "";
        private String title = "";

        public Builder onClose(Consumer<Player> onClose) {
            this.onClose = onClose;
            return this;
        }

        public Builder onComplete(BiFunction<Player, String, Response> onComplete) {
            this.onComplete = onComplete;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder itemLeft(ItemStack item) {
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder plugin(Plugin plugin) {
            return this;
        }

        public AnvilGUI open(Player player) {
            open.put(player, this);
            Bukkit.getServer().out.println("[" + player.getName() + "] anvil '" + title + "' text '" + text + "'");
            return new AnvilGUI();
        }
    }

    public static class Response {

        public static Response close() {
            return new Response();
        }
    }
}
