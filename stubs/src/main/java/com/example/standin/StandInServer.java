// Stand-in for a Paper server, so that TransferX can be built and run here; not shipped with the plug-in.
package com.example.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A plain stand-in for a Paper server. It loads the plug-in that plugin.yml on the classpath names,
 * runs scheduled tasks on one main thread, a tick every 50 ms, and reads console lines:
 * <ul>
 *   <li>{@code join NAME [op] [transferred] [PERMISSION ...]}, {@code quit NAME}</li>
 *   <li>{@code /COMMAND ARGS} as the console, {@code NAME /COMMAND ARGS} as that player</li>
 *   <li>{@code tab [NAME] /COMMAND ARGS}: what the command offers for its last argument</li>
 *   <li>{@code stop}</li>
 * </ul>
 * Messages and log lines are printed as plain text; a transfer connects nowhere, it is printed and
 * takes the player offline.
 */
public final class StandInServer implements Server, PluginManager, BukkitScheduler {

    private final File folder;
    private final PrintStream out;
    private final CommandSender console = new Console();
    /** Online players by lower-case name, in joining order. */
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private JavaPlugin plugin;
    private volatile boolean running;

    private record Task(long due, Runnable runnable) implements BukkitTask {
    }

    /**
     * @param folder the working folder, holding server.properties and plugins/
     * @param out    where messages and log lines are printed
     */
    public StandInServer(@NotNull File folder, @NotNull PrintStream out) {
        this.folder = folder;
        this.out = out;
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) root.removeHandler(handler);
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage()
                        + (record.getThrown() != null ? " " + record.getThrown() : ""));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    /** Starts the server in the folder given as first argument (default: run) and reads the console. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "run"), System.out);
        server.start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
                // The end of the input stops the server, as below.
            }
            lines.add("stop");
        }, "console");
        reader.setDaemon(true);
        reader.start();
        while (server.running) {
            try {
                for (String line; server.running && (line = lines.poll()) != null; ) server.handle(line);
                server.tick(1);
            } catch (RuntimeException e) {
                Logger.getLogger("Server").log(Level.SEVERE, "Error on the main thread:", e);
            }
            Thread.sleep(50);
        }
    }

    // ── Lifecycle ──────────────────────────────────────────────────

    /** Loads the plug-in named by plugin.yml, with its data folder under plugins/, and enables it. */
    public void start() throws ReflectiveOperationException, java.io.IOException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("No plugin.yml on the classpath");
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        running = true;
        plugin.onEnable();
    }

    /** Disables the plug-in and drops pending tasks. */
    public void stop() {
        running = false;
        tasks.clear();
        plugin.onDisable();
        out.println("Server stopped.");
    }

    /** Runs the given number of ticks, each running the tasks that are due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            List<Task> due = tasks.stream().filter(task -> task.due() <= currentTick).toList();
            tasks.removeAll(due);
            due.forEach(task -> task.runnable().run());
        }
    }

    // ── Console ────────────────────────────────────────────────────

    /** Runs one console line. */
    public void handle(@NotNull String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "" -> { }
            case "join" -> join(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
            case "quit" -> {
                if (players.remove(words[1].toLowerCase(Locale.ROOT)) != null) out.println(words[1] + " left the game");
            }
            case "stop" -> stop();
            case "tab" -> run(line.stripLeading().substring(4), true);
            default -> run(line.trim(), false);
        }
    }

    private void join(String name, Set<String> permissions) {
        boolean op = permissions.remove("op");
        boolean transferred = permissions.remove("transferred");
        StandInPlayer player = new StandInPlayer(name, op, transferred, permissions);
        players.put(name.toLowerCase(Locale.ROOT), player);
        out.println(name + " joined the game");
        PlayerJoinEvent event = new PlayerJoinEvent(player);
        for (Listener listener : listeners) {
            // Only public handler methods are found and priority is ignored; Bukkit also finds
            // private ones and orders them by priority.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        // A failing handler aborts the join here; Bukkit logs it and goes on to
                        // the next.
                        throw new IllegalStateException("Could not pass PlayerJoinEvent", e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** Runs or tab-completes {@code /COMMAND ARGS} as the console, or {@code NAME /COMMAND ARGS} as a player. */
    private void run(String text, boolean tab) {
        CommandSender sender = console;
        if (!text.startsWith("/")) {
            int space = text.indexOf(' ');
            sender = space < 0 ? null : getPlayerExact(text.substring(0, space));
            text = text.substring(space + 1);
        }
        String[] words = tab ? text.substring(1).split(" ", -1) : text.substring(1).trim().split("\\s+");
        PluginCommand command = sender == null || !text.startsWith("/") ? null
                : plugin.getCommand(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            out.println("Unknown command. Type \"/help\" for help.");
            return;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (tab) out.println(command.tabComplete(sender, words[0], args));
        else command.execute(sender, words[0], args);
    }

    // ── Server, PluginManager, BukkitScheduler ─────────────────────

    @Override
    public @NotNull PluginManager getPluginManager() {
        return this;
    }

    @Override
    public @NotNull BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public @NotNull Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    @Override
    public @Nullable Player getPlayerExact(@NotNull String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    /** Reads accepts-transfers from server.properties in the working folder; false when absent. */
    @Override
    public boolean isAcceptingTransfers() {
        // This is read on every call, so an edit counts at once; Paper reads it at startup.
        Properties properties = new Properties();
        File file = new File(folder, "server.properties");
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                properties.load(reader);
            } catch (java.io.IOException e) {
                Logger.getLogger("Server").warning("Cannot read server.properties: " + e.getMessage());
            }
        }
        return Boolean.parseBoolean(properties.getProperty("accepts-transfers", "false").trim());
    }

    @Override
    public void registerEvents(@NotNull Listener listener, @NotNull Plugin owner) {
        // The owner is ignored; Bukkit refuses a plug-in that is not enabled.
        listeners.add(listener);
    }

    @Override
    public @NotNull BukkitTask runTaskLater(@NotNull Plugin owner, @NotNull Runnable runnable, long delay) {
        Task task = new Task(currentTick + Math.max(1, delay), runnable);
        tasks.add(task);
        return task;
    }

    // ── Senders ────────────────────────────────────────────────────

    private String plain(Component message) {
        return PlainTextComponentSerializer.plainText().serialize(message);
    }

    /** The console: holds every permission, prints what it is sent. */
    private final class Console implements CommandSender {
        @Override
        public @NotNull String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(@NotNull String name) {
            // This is true even for a permission that defaults to false, which Bukkit's console
            // lacks.
            return true;
        }

        @Override
        public void sendMessage(@NotNull Component message) {
            out.println(plain(message));
        }
    }

    /** A player with an offline-mode UUID made from the name, so one who joins again keeps it. */
    private final class StandInPlayer implements Player {
        private final String name;
        private final UUID uuid;
        private final boolean op;
        private final boolean transferred;
        private final Set<String> permissions;

        StandInPlayer(String name, boolean op, boolean transferred, Set<String> permissions) {
            this.name = name;
            this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            this.op = op;
            this.transferred = transferred;
            this.permissions = permissions;
        }

        @Override
        public @NotNull String getName() {
            return name;
        }

        /** An op holds every permission, as the plug-in's are all declared default op. */
        @Override
        public boolean hasPermission(@NotNull String permission) {
            return op || permissions.contains(permission);
        }

        @Override
        public void sendMessage(@NotNull Component message) {
            out.println("[" + name + "] " + plain(message));
        }

        @Override
        public @NotNull UUID getUniqueId() {
            return uuid;
        }

        @Override
        public boolean isOnline() {
            return players.get(name.toLowerCase(Locale.ROOT)) == this;
        }

        @Override
        public void closeInventory() {
            out.println(name + "'s inventory closed");
        }

        @Override
        public void transfer(@NotNull String host, int port) {
            if (!isOnline()) throw new IllegalStateException(name + " is not online");
            out.println(name + " transferred to " + host + ":" + port);
            players.remove(name.toLowerCase(Locale.ROOT));
        }

        @Override
        public boolean isTransferred() {
            return transferred;
        }
    }
}
