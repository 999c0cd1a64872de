// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.Yaml;

/**
 * A configuration read from a YAML file.
 */
public class YamlConfiguration extends FileConfiguration {

    /** Reads the file; one that is missing or does not parse is logged and read as empty. */
    public static @NotNull YamlConfiguration loadConfiguration(@NotNull File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            if (new Yaml().load(reader) instanceof Map<?, ?> map) config.setAll(map);
        } catch (Exception e) {
            // Bukkit logs nothing for a missing file.
            Logger.getLogger("Server").severe("Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }
}
