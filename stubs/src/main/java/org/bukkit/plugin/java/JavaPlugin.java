// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class of a plug-in's main class.
 */
public abstract class JavaPlugin implements Plugin {

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /** Called by the server once, before {@link #onEnable()}. */
    public final void init(@NotNull Server server, @NotNull PluginDescriptionFile description,
                           @NotNull File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(description.getName());
        description.getCommands().keySet().forEach(name -> commands.put(name, new PluginCommand()));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final @NotNull Server getServer() {
        return server;
    }

    public final @NotNull PluginDescriptionFile getDescription() {
        return description;
    }

    public final @NotNull File getDataFolder() {
        return dataFolder;
    }

    public @NotNull Logger getLogger() {
        return logger;
    }

    /** A command of this plug-in's plugin.yml, or null. */
    public @Nullable PluginCommand getCommand(@NotNull String name) {
        // Paper lowercases the name first; this stub is case-sensitive.
        return commands.get(name);
    }

    /** A file bundled with the plug-in, or null. */
    public @Nullable InputStream getResource(@NotNull String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    /** Copies a bundled file to the same path in the data folder, creating its parent folders. */
    public void saveResource(@NotNull String resourcePath, boolean replace) {
        File target = new File(dataFolder, resourcePath);
        // Paper logs a warning when the file exists; this stub returns silently.
        if (target.exists() && !replace) return;
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) throw new IllegalArgumentException("No bundled resource " + resourcePath);
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.severe("Could not save " + resourcePath + ": " + e.getMessage());
        }
    }

    /** Writes the bundled config.yml to the data folder when it is absent. */
    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    /** Rereads config.yml from the data folder. */
    public void reloadConfig() {
        // Unlike Paper, this stub does not set bundled config.yml as defaults.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public @NotNull FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }
}
