// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.Yaml;

/**
 * What a plug-in's plugin.yml says of it.
 */
public final class PluginDescriptionFile {

    private final Map<String, Object> values;

    public PluginDescriptionFile(@NotNull InputStream stream) {
        // Unlike Bukkit, no key is required; a missing one reads as "null".
        this.values = new Yaml().load(stream);
    }

    public @NotNull String getName() {
        return String.valueOf(values.get("name"));
    }

    public @NotNull String getVersion() {
        return String.valueOf(values.get("version"));
    }

    /** The plug-in's main class. */
    public @NotNull String getMain() {
        return String.valueOf(values.get("main"));
    }

    /** The declared commands by name. */
    @SuppressWarnings("unchecked")
    public @NotNull Map<String, Object> getCommands() {
        Object commands = values.get("commands");
        return commands instanceof Map<?, ?> map ? (Map<String, Object>) map : Map.of();
    }
}
