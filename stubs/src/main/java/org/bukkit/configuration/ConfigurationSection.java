// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.configuration;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A section of a configuration; paths join nested keys with dots.
 */
public interface ConfigurationSection {

    /** The keys in file order; with deep, every nested path too. */
    @NotNull Set<String> getKeys(boolean deep);

    /** The values by key; with deep, every nested path too, a nested section given as a section. */
    @NotNull Map<String, Object> getValues(boolean deep);

    @Nullable ConfigurationSection getConfigurationSection(@NotNull String path);

    @Nullable String getString(@NotNull String path);

    @Nullable String getString(@NotNull String path, @Nullable String def);

    int getInt(@NotNull String path, int def);

    long getLong(@NotNull String path, long def);

    boolean getBoolean(@NotNull String path, boolean def);
}
