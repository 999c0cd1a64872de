/*
 * Holds the settings read from config.yml. load copies each value into a field, falling back to a
 * built-in default when its key is absent. The getters return whatever the latest load set; before
 * the first load they return Java defaults (false, 0 or null).
 */
package com.example.transferx.core.config;

import org.bukkit.configuration.file.FileConfiguration;
import org.jetbrains.annotations.NotNull;

/**
 * Holds all values from config.yml plugin settings.
 */
public final class MainConfig {

    // ── Settings ───────────────────────────────────────────────────
    private boolean debug;

    /**
     * Milliseconds, 3000 when the key is absent.
     */
    private long    transferCooldownMs;
    /**
     * Defaults to 3 when absent; transferWindowMs below defaults to 10000.
     */
    private int     maxTransfersPerWindow;
    private long    transferWindowMs;
    /**
     * Measured in ticks, 2 when absent.
     */
    private int     defaultDelayTicks;
    private boolean preventTransferLoop;
    private boolean closeInventoryBeforeTransfer;

    // ── Language ───────────────────────────────────────────────────
    private String defaultLocale;
    private String fallbackLocale;

    /**
     * Overwrites every field on each call, so a reload replaces all settings at once. Values are
     * taken as read, with no range check, so a negative number from the file is kept.
     */
    public void load(@NotNull FileConfiguration cfg) {
        debug = cfg.getBoolean("settings.debug", false);

        transferCooldownMs           = cfg.getLong("settings.transfer-cooldown-ms", 3000L);
        maxTransfersPerWindow        = cfg.getInt("settings.max-transfers-per-window", 3);
        transferWindowMs             = cfg.getLong("settings.transfer-window-ms", 10000L);
        defaultDelayTicks            = cfg.getInt("settings.default-delay-ticks", 2);
        preventTransferLoop          = cfg.getBoolean("settings.prevent-transfer-loop", true);
        closeInventoryBeforeTransfer = cfg.getBoolean("settings.close-inventory-before-transfer", true);

        // The default applies only when the key is missing; both locales fall back to en_US.
        defaultLocale  = cfg.getString("language.default-locale",  "en_US");
        fallbackLocale = cfg.getString("language.fallback-locale", "en_US");
    }

    public boolean isDebug()                      { return debug; }

    public long    getTransferCooldownMs()         { return transferCooldownMs; }
    public int     getMaxTransfersPerWindow()      { return maxTransfersPerWindow; }
    public long    getTransferWindowMs()           { return transferWindowMs; }
    public int     getDefaultDelayTicks()          { return defaultDelayTicks; }
    public boolean isPreventTransferLoop()         { return preventTransferLoop; }
    public boolean isCloseInventoryBeforeTransfer(){ return closeInventoryBeforeTransfer; }

    public String  getDefaultLocale()             { return defaultLocale; }
    public String  getFallbackLocale()            { return fallbackLocale; }
}
