package com.example.transferx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6 and 7: join routes and the safety check. */
class JoinRoutesTest {

    @TempDir
    Path dir;

    private static final String VIP_ROUTE = """
            routes:
              vip:
                trigger: join
                target: survival
                delay-ticks: 5
                message: "<gold>Off to Survival</gold>"
                conditions:
                  type: permission_present
                  permission: route.vip
            """;

    private TestServer start(String routes, String settings) throws Exception {
        TestServer server = new TestServer(dir);
        server.plugin("routes.yml", routes);
        server.plugin("config.yml", "settings:\n  default-delay-ticks: 0\n" + settings);
        server.write("server.properties", "accepts-transfers=true\n");
        server.start();
        return server;
    }

    @Test
    void joinRouteMovesAPlayerWithThePermissionAfterItsDelay() throws Exception {
        TestServer server = start(VIP_ROUTE, "");
        server.run("join Steve route.vip", "join Alex");
        assertEquals("", server.tick(4));
        String moved = server.tick(1);
        assertTrue(moved.startsWith("[Steve] Off to Survival\n[Steve] [TransferX] Transferring you to Survival...\n"), moved);
        assertTrue(moved.contains("Steve transferred to localhost:25567") && !moved.contains("Alex"), moved);
    }

    @Test
    void firstRouteWhoseConditionsHoldWins() throws Exception {
        TestServer server = start("""
                routes:
                  off:
                    enabled: false
                    trigger: join
                    target: survival
                  guests:
                    trigger: join
                    target: lobby
                    conditions:
                      type: permission_absent
                      permission: route.vip
                  everyone:
                    trigger: join
                    target: survival
                """, "");
        server.run("join Steve route.vip", "join Alex");
        String moved = server.tick(1);
        assertTrue(moved.contains("Alex transferred to localhost:25566"), moved);
        assertTrue(moved.contains("Steve transferred to localhost:25567"), moved);
    }

    @Test
    void preventTransferLoopKeepsTransferredArrivals() throws Exception {
        TestServer server = start(VIP_ROUTE, "  prevent-transfer-loop: true\n");
        server.run("join Steve transferred route.vip");
        assertEquals("", server.tick(5));

        server = start(VIP_ROUTE, "  prevent-transfer-loop: false\n");
        server.run("join Steve transferred route.vip");
        assertTrue(server.tick(5).contains("Steve transferred to"));
    }

    @Test
    void routeToAMissingTargetMovesNobody() throws Exception {
        TestServer server = start("routes:\n  lost:\n    trigger: join\n    target: nowhere\n", "");
        server.run("join Steve");
        String log = server.tick(1);
        assertTrue(log.contains("[WARNING] [TransferX] Route 'lost' failed for Steve: TARGET_NOT_FOUND"), log);
        assertFalse(log.contains("transferred to"), log);
    }

    @Test
    void safetyCheckWarnsTheLogAndAdminsWhenTransfersAreNotAccepted() throws Exception {
        TestServer server = start("routes: {}\n", "");
        assertEquals("Steve joined the game\n", server.run("join Steve op"));

        server.write("server.properties", "accepts-transfers=false\n");
        assertTrue(server.run("/transferreload").contains("[WARNING] [TransferX] This server does not accept transfers"));
        assertEquals("Alex joined the game\n", server.run("join Alex"));
        assertEquals("Kim joined the game\n"
                + "[Kim] [TransferX] This server does not accept transfers (accepts-transfers=false).\n"
                + "[Kim] Set accepts-transfers=true in server.properties and restart the server.\n",
                server.run("join Kim op"));
    }
}
