/*
 * Drives the public transfer API against a TestServer in a temporary folder and checks the
 * TransferStatus it returns for each rule: a delayed success, unknown and disabled targets, a
 * player already busy, a cooldown kept across a rejoin, the rate limit, and no cooldown after a
 * failed transfer. Each test writes a config.yml from its settings text, starts the server and
 * joins Steve before calling the API. The tests then assert on the text that run and tick return.
 */
package com.example.transferx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.transferx.api.TransferResult;
import com.example.transferx.api.TransferService;
import com.example.transferx.api.TransferStatus;
import com.example.transferx.api.TransferTarget;

import java.nio.file.Path;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 8: the public API, with the same rules as the commands. */
class TransferApiTest {

    @TempDir
    Path dir;

    private TestServer start(String settings) throws Exception {
        TestServer server = new TestServer(dir);
        // The settings text is nested under settings:, so each key passed in must already be
        // indented by two spaces.
        server.plugin("config.yml", "settings:\n" + settings);
        server.start();
        // Every test looks Steve up by this name, so he must be online before the first API call.
        server.run("join Steve");
        return server;
    }

    private static TransferStatus transfer(TestServer server, String target) {
        return TransferXPlugin.getApi().transfer(server.player("Steve"), target).getStatus();
    }

    @Test
    void transfersAfterTheDefaultDelay() throws Exception {
        TestServer server = start("  default-delay-ticks: 2\n");
        TransferResult result = TransferXPlugin.getApi().transfer(server.player("Steve"), "lobby");
        assertTrue(result.isSuccess());
        // tick(0) runs no tick, so the message and the closed inventory are printed at once,
        // before any delay passes.
        assertEquals("[Steve] [TransferX] Transferring you to Lobby...\nSteve's inventory closed\n", server.tick(0));
        assertEquals("", server.tick(1));
        // With default-delay-ticks at 2, the first tick prints nothing and the hand-off to port
        // 25566 comes on the second.
        assertTrue(server.tick(1).startsWith("Steve transferred to localhost:25566\n"));
    }

    @Test
    void unknownAndDisabledTargetsAreRefusedWithoutMarkingBusy() throws Exception {
        TestServer server = start("  default-delay-ticks: 2\n");
        assertEquals(TransferStatus.TARGET_NOT_FOUND, transfer(server, "nowhere"));
        assertEquals(TransferStatus.TARGET_DISABLED, transfer(server, "event"));
        // The two refused calls must leave Steve free, or this call would come back PLAYER_BUSY
        // instead of SUCCESS.
        assertEquals(TransferStatus.SUCCESS, transfer(server, "lobby"));
        // A second call while the delayed transfer is pending, through the target overload.
        TransferService api = TransferXPlugin.getApi();
        TransferTarget survival = new TransferTarget("survival", "Survival", "localhost", 25567, true);
        assertEquals(TransferStatus.PLAYER_BUSY, api.transfer(server.player("Steve"), survival).getStatus());
    }

    @Test
    void cooldownOutlivesARejoin() throws Exception {
        TestServer server = start("  default-delay-ticks: 0\n  transfer-cooldown-ms: 60000\n");
        assertEquals(TransferStatus.SUCCESS, transfer(server, "lobby"));
        // The rejoin creates a new player object under the same name, yet the 60000 ms cooldown
        // still refuses the next call.
        assertTrue(server.run("join Steve").contains("Steve joined the game"));
        assertEquals(TransferStatus.COOLDOWN_ACTIVE, transfer(server, "lobby"));
    }

    @Test
    void rateLimitRefusesPastMaxTransfersInTheWindow() throws Exception {
        TestServer server = start("  default-delay-ticks: 0\n  transfer-cooldown-ms: 0\n"
                + "  max-transfers-per-window: 2\n  transfer-window-ms: 60000\n");
        // Steve rejoins after each success so that he is online for the next call; the zero
        // cooldown leaves the window limit as the only bar.
        for (int i = 0; i < 2; i++) {
            assertEquals(TransferStatus.SUCCESS, transfer(server, "lobby"));
            server.run("join Steve");
        }
        TransferResult result = TransferXPlugin.getApi().transfer(server.player("Steve"), "lobby");
        // The third call goes past the limit of 2, but it reports COOLDOWN_ACTIVE, so only the
        // message separates it from a plain cooldown.
        assertEquals(TransferStatus.COOLDOWN_ACTIVE, result.getStatus());
        assertEquals("Rate limit exceeded", result.getMessage());
    }

    @Test
    void failedTransferStartsNoCooldown() throws Exception {
        TestServer server = start("  default-delay-ticks: 0\n  close-inventory-before-transfer: false\n");
        Player gone = server.player("Steve");
        server.run("quit Steve");
        // The reference is kept from before the quit, so the API gets a player who is no longer
        // online.
        assertEquals(TransferStatus.TRANSFER_FAILED, TransferXPlugin.getApi().transfer(gone, "lobby").getStatus());

        server.run("join Steve");
        assertEquals(TransferStatus.SUCCESS, transfer(server, "lobby"));
        // The immediate success shows the failure started no cooldown, and with
        // close-inventory-before-transfer off nothing is closed.
        assertFalse(server.tick(0).contains("inventory closed"));
    }
}
