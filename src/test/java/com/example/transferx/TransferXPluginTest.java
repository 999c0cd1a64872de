/*
 * Starts the plug-in in an empty folder, then checks what it writes, the static handles it sets,
 * that stop clears them, and that a second start keeps an edited servers.yml.
 */
package com.example.transferx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: start and stop. */
class TransferXPluginTest {

    @Test
    void enableWritesDefaultsKeepsEditsAndDisableClearsHandles(@TempDir Path dir) throws Exception {
        TestServer server = new TestServer(dir);
        String log = server.start();
        // The default servers.yml yields 3 targets, and the locale falls back to en_US.
        assertTrue(log.contains("TransferX enabled. 3 target(s), locale: en_US."), log);
        Path data = dir.resolve("plugins/TransferX");
        for (String file : new String[]{"config.yml", "servers.yml", "routes.yml", "lang/en_US.yml", "lang/de_DE.yml"}) {
            assertTrue(Files.isRegularFile(data.resolve(file)), file);
        }
        assertNotNull(TransferXPlugin.getApi());
        assertNotNull(TransferXPlugin.getInstance());
        assertNotNull(TransferXPlugin.getLanguageManager());

        // stop disables the plug-in, which must set all three static getters back to null.
        server.run("stop");
        assertNull(TransferXPlugin.getApi());
        assertNull(TransferXPlugin.getInstance());
        assertNull(TransferXPlugin.getLanguageManager());

        String edited = "servers:\n  hub:\n    host: localhost\n";
        server.plugin("servers.yml", edited);
        // A new server on the same folder loads the edited file; the file stays unchanged and
        // gives 1 target, so the defaults are written only where no file exists.
        log = new TestServer(dir).start();
        assertTrue(log.contains("TransferX enabled. 1 target(s)"), log);
        assertEquals(edited, Files.readString(data.resolve("servers.yml")));
    }
}
