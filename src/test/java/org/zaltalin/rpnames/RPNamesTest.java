/*
 * Runs the plug-in end to end. config writes an edited copy of the bundled config.yml into a
 * temporary plugins folder, start builds a console-driven Server on target/classes and clears the
 * PerPlayerNames table, and run feeds console lines and returns what they printed. Every test
 * needs a reachable database behind MySQL's static connection. stop disables the plug-in after
 * each test.
 */
package org.zaltalin.rpnames;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in as the stand-in server loads it, with MariaDB behind it. */
class RPNamesTest {

    @TempDir
    File plugins;
    /**
     * Collects all that the Server and its players print; run clears it first, so each call
     * returns only its own lines.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    /** Writes the bundled config.yml with each pair of texts replaced into the data folder. */
    private void config(String... edits) throws Exception {
        // The path is relative, so tests must run from the project root. Edits are (old, new)
        // pairs passed to String.replace: ("ignore-chat: 'false'", "ignore-chat: 'true'") flips
        // that one setting, an old text not found changes nothing, and an odd count throws
        // ArrayIndexOutOfBoundsException at edits[i + 1].
        String config = Files.readString(Path.of("src/main/resources/config.yml"));
        for (int i = 0; i < edits.length; i += 2) {
            config = config.replace(edits[i], edits[i + 1]);
        }
        // Server.load puts the data folder at pluginsFolder/<name from plugin.yml>, so this folder
        // must match that name.
        new File(plugins, "RPNames").mkdirs();
        Files.writeString(new File(plugins, "RPNames/config.yml").toPath(), config);
    }

    /** Enables the plug-in with that config and empties its table. */
    private void start(String... edits) throws Exception {
        config(edits);
        // Building a Server also makes it the one Bukkit's static methods return.
        server = new Server(new PrintStream(out, true, UTF_8));
        server.load(new File("target/classes"), plugins);
        // Relies on MySQL holding an open connection once the plug-in is enabled; DELETE keeps the
        // table and only empties it.
        MySQL.getConnection().createStatement().executeUpdate("DELETE FROM PerPlayerNames");
    }

    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        // Decoded as UTF-8 like the PrintStream above, so § colour codes compare correctly.
        return out.toString(UTF_8);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void nameGivenInAnvilIsStoredAndShownInChat() throws Exception {
        start();
        // After the drop, the second start's DELETE succeeds only if the plug-in created
        // PerPlayerNames again while enabling.
        MySQL.getConnection().createStatement().executeUpdate("DROP TABLE PerPlayerNames");
        server.stop();
        start();
        // Bob right-clicks Alice and gets an anvil showing Unknown, then names her Jo's; the
        // assertions show the apostrophe stored as a backtick, Jo`s.
        String seen = run("join Alice", "join Bob", "click Bob Alice", "type Bob Jo's", "chat Alice hi", "chat Bob yo", "click Bob Alice");
        assertTrue(seen.contains("[Bob] anvil '§8Name this player' text 'Unknown'"));
        assertTrue(seen.contains("[Bob] §a[RPNames] You now know this player as Jo`s\n[Bob] sound ENTITY_EXPERIENCE_ORB_PICKUP"));
        // Each sender sees themself as You, and Alice, who never named Bob, sees him as Unknown.
        assertTrue(seen.contains("[Alice] You: hi\n[Bob] Jo`s: hi\n[Alice] Unknown: yo\n[Bob] You: yo"));
        assertTrue(seen.endsWith("[Bob] anvil '§8Name this player' text 'Jo`s'\n"));
    }

    @Test
    void bypassNodesShowAccountNames() throws Exception {
        start();
        // Carl's permission is granted before he joins, which works because the Server knows a
        // player from the first line naming them.
        run("perm Carl RPNames.BypassRPNames", "join Alice", "join Bob", "join Carl", "click Bob Alice", "type Bob Ally");
        assertTrue(run("chat Alice hi").endsWith("[Bob] Ally: hi\n[Carl] Alice: hi\n"));
        // BypassPPN on the sender makes Bob see Alice's account name instead of Ally.
        assertTrue(run("perm Alice RPNames.BypassPPN", "chat Alice hi").contains("[Bob] Alice: hi"));
    }

    @Test
    void chatRangeLeavesOutFartherPlayersUnlessBypassed() throws Exception {
        start("enable-Chatrange: 'false'", "enable-Chatrange: 'true'");
        // Alice is at the origin, Bob 20 blocks away and Carl 21, so the range in the bundled
        // config lets 20 through but not 21.
        run("join Alice", "join Bob 20 0 0", "join Carl 0 21 0");
        assertEquals("[Alice] You: hi\n[Bob] Unknown: hi\n", run("chat Alice hi"));
        // Another world is left out even at the same coordinates, while Carl, moved to the origin,
        // now hears.
        assertEquals("[Alice] You: hi\n[Carl] Unknown: hi\n", run("move Bob 0 0 0 nether", "move Carl 0 0 0", "chat Alice hi"));
        assertTrue(run("perm Alice RPNames.BypassChatrange", "chat Alice hi").contains("[Carl] Unknown: hi"));
    }

    @Test
    void withoutPerPlayerChatNamesPrefixIsTheSendersTeamPrefix() throws Exception {
        // Turns per-player chat names off, puts %prefix% before %Player% in the format and sets
        // visible to false.
        start("enable-PerPlayerChatNames: 'true'", "enable-PerPlayerChatNames: 'false'", "'%Player%", "'%prefix%%Player%", "visible: 'true'", "visible: 'false'");
        run("join Alice");
        // The rpnames team exists once Alice has joined; its prefix is set afterwards and still
        // shows in the next chat line.
        Bukkit.getScoreboardManager().getMainScoreboard().getTeam("rpnames").setPrefix("[K] ");
        assertEquals("[Alice] [K] Alice: hi\n", run("chat Alice hi"));
    }

    @Test
    void reloadTakesUpAnEditedConfig() throws Exception {
        start();
        run("join Alice", "join Bob");
        config("ignore-chat: 'false'", "ignore-chat: 'true'");
        assertTrue(run("cmd Alice rpnames reload").contains("You do not have the permission RPNames.reload"));
        assertEquals("[Alice] §c[RPNames] Usage: /rpnames reload\n", run("perm Alice RPNames.reload", "cmd Alice rpnames"));
        run("cmd Alice rpnames reload");
        // With ignore-chat on, the plug-in leaves the chat alone and the Server sends its own
        // <Alice> hi to each player.
        assertEquals("[Alice] <Alice> hi\n[Bob] <Alice> hi\n", run("chat Alice hi"));
    }

    @Test
    void tabCompletesReloadOnly() throws Exception {
        start();
        assertEquals("reload\n", run("tab Alice rpnames re"));
        // The Server prints nothing for an empty completion list, so no match gives "".
        assertEquals("", run("tab Alice rpnames x"));
    }

    @Test
    void refusedNamesAreNotStored() throws Exception {
        start("PerPlayerNames: 'true'", "PerPlayerNames: 'false'");
        // The anvil is typed into twice: once empty, once with Ally.
        String seen = run("join Alice", "join Bob", "click Bob Alice", "type Bob", "click Bob Alice", "type Bob Ally", "chat Alice hi");
        assertTrue(seen.contains("text 'Unknown'\n[Bob] sound ENTITY_VILLAGER_NO\n"));
        assertTrue(seen.contains("[Bob] sound ENTITY_VILLAGER_NO\n[Bob] §c[RPNames] Per-player names are disabled"));
        // Both names were refused, so Alice is still Unknown to Bob.
        assertTrue(seen.endsWith("[Bob] Unknown: hi\n"));
        config("NeedPermissions: 'false'", "NeedPermissions: 'true'", "InteractGUI: 'RPNames.InteractGUI'", "InteractGUI: ''");
        // With NeedPermissions on and the InteractGUI node emptied, clicking after the reload
        // gives the config-mistake message.
        seen = run("perm Bob RPNames.reload", "cmd Bob rpnames reload", "click Bob Alice");
        assertTrue(seen.endsWith("[Bob] §c[RPNames] please contact a Server-Administrator and ask him to look into the console! A mistake was made in the config! \n"));
    }

    @Test
    void joinAndLeaveMessagesAndHiddenNametags() throws Exception {
        start("visible: 'true'", "visible: 'false'", "ModifyJoinMessage: 'false'", "ModifyJoinMessage: 'true'", "HideJoinMessage: 'false'", "HideJoinMessage: 'true'", "ModifyLeaveMessage: 'false'", "ModifyLeaveMessage: 'true'");
        // Alice joins the rpnames team with nametag NEVER, while Bob, holding BypassHideNametag,
        // is in no team; no join lines appear, and the quit line is replaced.
        assertEquals("Alice team rpnames nametag NEVER\nBob\n§eBob left\n", run("perm Bob RPNames.BypassHideNametag", "join Alice", "join Bob", "list", "quit Bob"));
    }
}
