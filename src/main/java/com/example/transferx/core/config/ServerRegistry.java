package com.example.transferx.core.config;

import com.example.transferx.api.TransferTarget;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads all transfer target definitions from servers.yml and exposes them
 * by key. Acts as the authoritative registry of valid transfer targets.
 */
public final class ServerRegistry {

    /** Insertion-ordered map, keeps definition order */
    private final Map<String, TransferTarget> targets = new LinkedHashMap<>();

    // ── Loading ────────────────────────────────────────────────────

    /**
     * Parses the servers section of the given FileConfiguration.
     *
     * @param cfg    Pre-loaded FileConfiguration for servers.yml.
     * @param logger Logger for warnings.
     */
    public void load(@NotNull FileConfiguration cfg, @NotNull Logger logger) {
        // Clearing first makes a reload remove targets that were taken out of the file.
        targets.clear();

        ConfigurationSection serversSection = cfg.getConfigurationSection("servers");
        if (serversSection == null) {
            logger.warning("[TransferX] servers.yml has no 'servers' section — no targets loaded.");
            return;
        }

        for (String id : serversSection.getKeys(false)) {
            ConfigurationSection entry = serversSection.getConfigurationSection(id);
            if (entry == null) {
                logger.warning("[TransferX] Skipping invalid server entry: " + id);
                continue;
            }

            String host = entry.getString("host");
            if (host == null || host.isBlank()) {
                logger.warning("[TransferX] Server '" + id + "' is missing 'host' — skipping.");
                continue;
            }

            // Defaults to the standard Minecraft port 25565, and a value outside 1..65535 skips
            // the entry.
            int    port    = entry.getInt("port", 25565);
            if (port < 1 || port > 65535) {
                logger.warning("[TransferX] Server '" + id + "' has invalid port " + port + " — skipping.");
                continue;
            }

            boolean enabled = entry.getBoolean("enabled", true);
            // The display name defaults to the key.
            String  display = entry.getString("display-name", id);

            TransferTarget target = new TransferTarget(id, display, host, port, enabled);
            // Disabled targets are stored too, so a lookup can tell a disabled target from an
            // unknown one.
            targets.put(id, target);

            if (!enabled) {
                logger.info("[TransferX] Loaded target '" + id + "' (disabled).");
            }
        }

        logger.info("[TransferX] Loaded " + targets.size() + " transfer target(s).");
    }

    // ── Queries ────────────────────────────────────────────────────

    /**
     * Returns the TransferTarget for the given key, or null if not found.
     */
    public @Nullable TransferTarget getTarget(@NotNull String id) {
        // Lookup is exact and case-sensitive, and returns disabled targets as well.
        return targets.get(id);
    }

    /**
     * Returns an unmodifiable view of all registered targets in definition order.
     */
    public @NotNull Collection<TransferTarget> getAllTargets() {
        // A live read-only view, so a later reload changes what callers see.
        return Collections.unmodifiableCollection(targets.values());
    }

    /**
     * Returns true if a target with the given id exists (enabled or not).
     */
    public boolean hasTarget(@NotNull String id) {
        return targets.containsKey(id);
    }
}
