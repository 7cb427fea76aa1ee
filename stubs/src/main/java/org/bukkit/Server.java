// Stand-in for a Minecraft server and the Bukkit API's Server. It loads one plug-in jar, enables it,
// and turns console lines into players' actions (see the README); players' messages, sounds and
// anvils, and the join, quit and chat lines it broadcasts, are printed to out.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.wesjd.anvilgui.AnvilGUI;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

public class Server {

    public final PrintStream out;
    final PluginManager pluginManager = new PluginManager();
    final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<String, Player> known = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private JavaPlugin plugin;

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
    }

    /** Arguments: the plug-in jar. Reads console lines from standard input until "stop" or its end. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        server.load(new File(args[0]), new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.out.println("Cannot run '" + line + "': " + e);
            }
        }
        server.stop();
    }

    /** Loads the plug-in from a jar or classes folder, with its data folder in pluginsFolder, and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        // Only each command's permission is read; its aliases, usage and permission-message are
        // ignored, unlike Bukkit.
        Map<String, PluginCommand> commands = new HashMap<>();
        ((Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of()))
                .forEach((name, command) -> commands.put(name, new PluginCommand(command == null ? null : command.get("permission"))));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(loader, new File(pluginsFolder, (String) description.get("name")), commands);
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /** Runs one console line. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        String[] rest = line.trim().split("\\s+", 3);
        String text = rest.length > 2 ? rest[2] : "";
        // A player is known from the first line that names them, so a permission can be granted before they join.
        Player player = words.length > 1 ? known.computeIfAbsent(words[1], name -> new Player(name, new Location(new World("world"), 0, 0, 0))) : null;
        switch (words[0]) {
            case "join":
                if (words.length > 4) {
                    player.teleport(location(words));
                }
                players.put(words[1], player);
                // The join message is printed once, not sent to each online player as Bukkit does.
                broadcast(pluginManager.callEvent(new PlayerJoinEvent(player, words[1] + " joined the game")).getJoinMessage());
                break;
            case "perm":
                player.addPermission(words[2]);
                break;
            case "move":
                player.teleport(location(words));
                break;
            case "chat":
                // Sends "<name> text" to every online player, without the recipients or format of
                // Bukkit's chat event.
                if (!pluginManager.callEvent(new AsyncPlayerChatEvent(player, text)).isCancelled()) {
                    for (Player receiver : players.values()) {
                        receiver.sendMessage("<" + player.getName() + "> " + text);
                    }
                }
                break;
            case "click":
                pluginManager.callEvent(new PlayerInteractAtEntityEvent(player, players.get(words[2])));
                break;
            case "type":
                AnvilGUI.type(player, text);
                break;
            case "cmd":
            case "tab":
                PluginCommand command = plugin.getCommand(words[2]);
                String[] args = Arrays.copyOfRange(words, 3, words.length);
                if (words[0].equals("tab")) {
                    // A command with no tab completer throws here, where Bukkit completes online
                    // player names.
                    List<String> completions = command.getTabCompleter().onTabComplete(player, command, words[2], args);
                    if (!completions.isEmpty()) {
                        out.println(String.join(" ", completions));
                    }
                } else if (command.getPermission() != null && !player.hasPermission(command.getPermission())) {
                    player.sendMessage(ChatColor.RED + "You do not have the permission " + command.getPermission());
                } else {
                    // The result is ignored, where Bukkit shows the command's usage on false.
                    command.getExecutor().onCommand(player, command, words[2], args);
                }
                break;
            case "list":
                for (Player online : players.values()) {
                    Team team = scoreboardManager.getMainScoreboard().getEntryTeam(online.getName());
                    out.println(online.getName() + (team == null ? "" : " team " + team.getName() + " nametag " + team.getOption(Team.Option.NAME_TAG_VISIBILITY)));
                }
                break;
            case "quit":
                PlayerQuitEvent quit = pluginManager.callEvent(new PlayerQuitEvent(player, words[1] + " left the game"));
                players.remove(words[1]);
                broadcast(quit.getQuitMessage());
                break;
            default:
                out.println("Unknown line: " + line);
        }
    }

    private static Location location(String[] words) {
        return new Location(new World(words.length > 5 ? words[5] : "world"), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
    }

    private void broadcast(String message) {
        if (message != null && !message.isEmpty()) {
            out.println(message);
        }
    }
}
