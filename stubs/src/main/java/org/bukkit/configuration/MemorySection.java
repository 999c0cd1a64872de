// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A configuration section held in memory, nested maps becoming nested sections.
 */
public class MemorySection implements ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<>();

    protected MemorySection() {
    }

    /** Replaces the content with the given map, in its order. */
    protected void setAll(@NotNull Map<?, ?> map) {
        values.clear();
        map.forEach((key, value) -> {
            Object stored = value;
            if (value instanceof Map<?, ?> nested) {
                MemorySection section = new MemorySection();
                section.setAll(nested);
                stored = section;
            }
            values.put(String.valueOf(key), stored);
        });
    }

    @Override
    public @NotNull Set<String> getKeys(boolean deep) {
        return getValues(deep).keySet();
    }

    @Override
    public @NotNull Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<>();
        values.forEach((key, value) -> {
            result.put(key, value);
            if (deep && value instanceof MemorySection section) {
                section.getValues(true).forEach((path, nested) -> result.put(key + "." + path, nested));
            }
        });
        return result;
    }

    /**
     * In this stub an empty path looks up the empty key, unlike Bukkit, where it returns the
     * section itself. An absent path is never looked up in a defaults section, which Bukkit
     * consults.
     */
    private @Nullable Object get(@NotNull String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        Object head = values.get(path.substring(0, dot));
        return head instanceof MemorySection section ? section.get(path.substring(dot + 1)) : null;
    }

    @Override
    public @Nullable ConfigurationSection getConfigurationSection(@NotNull String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    @Override
    public @Nullable String getString(@NotNull String path) {
        return getString(path, null);
    }

    @Override
    public @Nullable String getString(@NotNull String path, @Nullable String def) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    @Override
    public int getInt(@NotNull String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    @Override
    public long getLong(@NotNull String path, long def) {
        return get(path) instanceof Number number ? number.longValue() : def;
    }

    @Override
    public boolean getBoolean(@NotNull String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }
}
