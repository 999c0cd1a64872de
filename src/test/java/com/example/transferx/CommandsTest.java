package com.example.transferx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2 to 5 and 9: the four commands and the languages, as typed on the console. */
class CommandsTest {

    @TempDir
    Path dir;

    private TestServer start() throws Exception {
        TestServer server = new TestServer(dir);
        server.start();
        server.run("join Steve op", "join Alex");
        return server;
    }

    @Test
    void transferMovesYourselfOrAnotherPlayer() throws Exception {
        TestServer server = start();
        assertEquals("[Steve] [TransferX] Transferring you to Lobby...\nSteve's inventory closed\n",
                server.run("Steve /transfer lobby"));
        assertTrue(server.tick(2).contains("Steve transferred to localhost:25566"));
        assertTrue(server.run("/transfer survival Alex").contains("[Alex] [TransferX] Transferring you to Survival..."));
        assertTrue(server.tick(2).contains("Alex transferred to localhost:25567"));
    }

    @Test
    void transferCompletesTargetsAndPlayers() throws Exception {
        TestServer server = start();
        assertEquals("[lobby, survival, event]\n", server.run("tab /transfer "));
        assertEquals("[survival]\n", server.run("tab Steve /transfer s"));
        assertEquals("[Alex]\n", server.run("tab /transfer lobby a"));
        assertEquals("[lobby]\n", server.run("tab /transferall l"));
    }

    @Test
    void transferRefusalsAreAnswered() throws Exception {
        TestServer server = start();
        server.run("join Kim transferx.transfer");
        assertTrue(server.run("/transfer lobby").contains("Usage: /transfer <target> [player]"));
        assertTrue(server.run("Steve /transfer").contains("Usage: /transfer <target> [player]"));
        assertTrue(server.run("Alex /transfer lobby").contains("[Alex] [TransferX] You do not have permission"));
        assertTrue(server.run("Kim /transfer lobby Alex").contains("[Kim] [TransferX] You do not have permission"));
        assertTrue(server.run("/transfer lobby Nobody").contains("That player is not online."));
        assertTrue(server.run("/transfer nowhere Alex").contains("Unknown target: nowhere"));
        assertTrue(server.run("/transfer event Alex").contains("That target is disabled."));
        server.run("Kim /transfer lobby");
        assertTrue(server.run("Kim /transfer lobby").contains("[Kim] [TransferX] A transfer is already in progress."));
        server.tick(2);
        server.run("join Kim transferx.transfer");
        assertTrue(server.run("Kim /transfer lobby").contains("[Kim] [TransferX] Please wait before transferring again."));
    }

    @Test
    void transferAllMovesEveryoneThenConfirms() throws Exception {
        TestServer server = start();
        assertTrue(server.run("/transferall").contains("Usage: /transferall <target>"));
        assertTrue(server.run("/transferall nowhere").contains("Unknown target: nowhere"));
        assertTrue(server.run("/transferall event").contains("That target is disabled."));
        assertTrue(server.run("Alex /transferall lobby").contains("You do not have permission"));
        assertTrue(server.run("/transferall survival").endsWith("[TransferX] Sent all online players to Survival.\n"));
        String moved = server.tick(2);
        assertTrue(moved.contains("Steve transferred to localhost:25567") && moved.contains("Alex transferred"), moved);
    }

    @Test
    void transferListShowsTargetsInFileOrder() throws Exception {
        TestServer server = start();
        assertEquals("Transfer targets:\n- lobby (localhost:25566)\n- survival (localhost:25567)\n"
                + "- event (localhost:25568) [disabled]\n", server.run("/transferlist"));
        assertTrue(server.run("Alex /transferlist").contains("You do not have permission"));
        server.plugin("servers.yml", "servers: {}\n");
        server.run("/transferreload");
        assertEquals("[TransferX] No transfer targets are configured.\n", server.run("/transferlist"));
    }

    @Test
    void reloadAppliesEditedTargetsAndLocale() throws Exception {
        TestServer server = start();
        assertTrue(server.run("Alex /transferreload").contains("You do not have permission"));
        server.plugin("servers.yml", "servers:\n  hub:\n    host: 127.0.0.1\n    port: 25570\n");
        server.plugin("config.yml", "language:\n  default-locale: de_DE\n");
        assertTrue(server.run("/transferreload").endsWith("[TransferX] Konfiguration neu geladen.\n"));
        assertEquals("Transferziele:\n- hub (127.0.0.1:25570)\n", server.run("/transferlist"));
    }

    @Test
    void missingKeysComeFromTheFallbackOrShowAWarning() throws Exception {
        TestServer server = new TestServer(dir);
        server.plugin("config.yml", "language:\n  default-locale: de_DE\n  fallback-locale: en_US\n");
        server.plugin("lang/de_DE.yml", "prefix: '[X] '\ncommand:\n  target-list-header: Ziele\n");
        server.plugin("lang/en_US.yml", "command:\n  reload-success: Reloaded\n");
        server.start();
        assertTrue(server.run("/transferreload").endsWith("\n[X] Reloaded\n"));
        String list = server.run("/transferlist");
        assertTrue(list.startsWith("Ziele\n")
                && list.contains("\n[TransferX] Missing translation key: command.target-list-entry\n"), list);
    }
}
