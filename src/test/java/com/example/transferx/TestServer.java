package com.example.transferx;

import com.example.standin.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Test helper: the stand-in server in a temporary working folder, its output read back as text.
 */
final class TestServer {

    private final Path folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    TestServer(Path folder) {
        this.folder = folder;
    }

    /** Writes a file under the working folder; plug-in files go under plugins/TransferX/. */
    TestServer write(String path, String content) throws IOException {
        Path file = folder.resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, content);
        return this;
    }

    /** Writes a file of the plug-in's data folder. */
    TestServer plugin(String path, String content) throws IOException {
        return write("plugins/TransferX/" + path, content);
    }

    /** Starts the server, which loads and enables the plug-in from plugin.yml; returns the log. */
    String start() throws Exception {
        server = new StandInServer(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        server.start();
        return flush();
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        for (String line : lines) server.handle(line);
        return flush();
    }

    /** Runs ticks and returns what the tasks printed. */
    String tick(int ticks) {
        server.tick(ticks);
        return flush();
    }

    Player player(String name) {
        return Bukkit.getPlayerExact(name);
    }

    private String flush() {
        String text = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return text;
    }
}
