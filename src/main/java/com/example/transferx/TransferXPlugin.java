/*
 * Loads TransferX on enable. It copies bundled YAML defaults into the data folder when they are
 * absent, creates empty config holders and fills them, then builds the session manager, message
 * service, direct transfer provider and transfer service from the loaded values. It finishes by
 * binding commands and the join listener. The reload command runs the same loadConfigurations
 * method against the same holder objects, so commands and the listener keep their references
 * across a reload. Three static fields publish the plugin, the API and the language manager, and
 * onDisable sets them back to null.
 */
package com.example.transferx;

import com.example.transferx.api.TransferService;
import com.example.transferx.core.config.MainConfig;
import com.example.transferx.core.config.RouteRegistry;
import com.example.transferx.core.config.ServerRegistry;
import com.example.transferx.core.lang.LanguageManager;
import com.example.transferx.core.message.MessageService;
import com.example.transferx.core.service.TransferServiceImpl;
import com.example.transferx.core.session.TransferSessionManager;
import com.example.transferx.paper.command.TransferAllCommand;
import com.example.transferx.paper.command.TransferCommand;
import com.example.transferx.paper.command.TransferListCommand;
import com.example.transferx.paper.command.TransferReloadCommand;
import com.example.transferx.paper.listener.PlayerJoinListener;
import com.example.transferx.paper.startup.ConfigSafetyChecker;
import com.example.transferx.paper.transfer.PaperDirectTransferProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class for TransferX.
 *
 * Responsibilities:
 *  - Bootstrap configuration files
 *  - Wire all components
 *  - Register commands and listeners
 *  - Expose the public API
 *
 * Backend: Paper direct transfer (Player#transfer, Paper 1.20.5+)
 */
public final class TransferXPlugin extends JavaPlugin {

    /**
     * Assigned in onEnable and nulled in onDisable, so getInstance returns null outside the
     * enabled period.
     */
    private static TransferXPlugin instance;
    /**
     * Holds the same object as transferService, exposed only through the public interface type.
     */
    private static TransferService api;
    /**
     * Unlike the other components this is static so getLanguageManager can reach it; each enable
     * replaces it with a new manager.
     */
    private static LanguageManager languageManager;

    // ── Components ─────────────────────────────────────────────────
    private MainConfig           mainConfig;
    private ServerRegistry       serverRegistry;
    private RouteRegistry        routeRegistry;
    private TransferSessionManager sessionManager;
    private MessageService       messageService;
    private TransferServiceImpl  transferService;
    private ConfigSafetyChecker  safetyChecker;

    // ── Lifecycle ──────────────────────────────────────────────────

    @Override
    public void onEnable() {
        // Assigned before any component is built, so getInstance returns this plugin for the rest
        // of enable.
        instance = this;

        Logger log = getLogger();
        log.info("Enabling TransferX v" + getDescription().getVersion());

        // 1. Save default configuration files
        saveDefaultConfig();
        // saveDefaultResource copies a file only when it is missing, so edits to an existing
        // servers.yml or routes.yml are kept.
        saveDefaultResource("servers.yml");
        saveDefaultResource("routes.yml");

        // 2. Initialise all components first, then populate them
        mainConfig      = new MainConfig();
        // The holders are created empty here and filled by loadConfigurations, which a reload
        // later calls again on these same objects.
        serverRegistry  = new ServerRegistry();
        routeRegistry   = new RouteRegistry();
        languageManager = new LanguageManager(this);
        safetyChecker   = new ConfigSafetyChecker();

        // 3. Load all configurations
        loadConfigurations();

        // Built only after loading because both take objects that must already hold the loaded
        // settings and language data.
        sessionManager  = new TransferSessionManager(mainConfig);
        messageService  = new MessageService(languageManager);

        // 4. Create direct transfer provider (Paper 1.20.5+)
        PaperDirectTransferProvider provider = new PaperDirectTransferProvider(log, mainConfig::isDebug);
        // An unsupported provider is only logged: enable continues and the transfer service still
        // receives this provider.
        if (!provider.isSupported()) {
            log.severe("[TransferX] Player#transfer is NOT available on this server. " +
                    "TransferX requires Paper 1.20.5 or later.");
        }

        // 5. Create transfer service
        transferService = new TransferServiceImpl(this, mainConfig, serverRegistry,
                sessionManager, messageService, provider);
        // From here getApi returns the live transfer service.
        api = transferService;

        // 6. Register commands
        registerCommands();

        // 7. Register listeners
        getServer().getPluginManager().registerEvents(
                new PlayerJoinListener(this, routeRegistry, transferService,
                        mainConfig, messageService, safetyChecker),
                this);

        // The count includes disabled targets, because ServerRegistry stores those too.
        log.info("TransferX enabled. " + serverRegistry.getAllTargets().size() +
                " target(s), locale: " + mainConfig.getDefaultLocale() + ".");
    }

    @Override
    public void onDisable() {
        getLogger().info("TransferX disabled.");
        // Only the static references are cleared; the component fields stay as they are.
        instance      = null;
        api           = null;
        languageManager = null;
    }

    // ── Configuration loading/reloading ───────────────────────────

    private void loadConfigurations() {
        Logger log = getLogger();
        // Re-reads config.yml from disk first, so a reload sees edits before mainConfig copies the
        // values.
        reloadConfig();
        mainConfig.load(getConfig());
        // Runs after mainConfig.load because it needs the locale values just read.
        languageManager.load(mainConfig.getDefaultLocale(), mainConfig.getFallbackLocale());

        // When loadYaml returns null the registry is not loaded, so on a reload it keeps its
        // previous targets; on first enable it stays empty.
        FileConfiguration serversCfg = loadYaml("servers.yml");
        if (serversCfg != null) serverRegistry.load(serversCfg, log);
        else log.severe("[TransferX] Could not load servers.yml!");

        FileConfiguration routesCfg = loadYaml("routes.yml");
        if (routesCfg != null) routeRegistry.load(routesCfg, log);
        else log.warning("[TransferX] Could not load routes.yml — routes disabled.");

        // Runs last, after every registry has been loaded.
        safetyChecker.check(log);
    }

    private FileConfiguration loadYaml(String filename) {
        File file = new File(getDataFolder(), filename);
        // Recreates the file from the bundled copy if it was deleted since enable.
        if (!file.exists()) saveDefaultResource(filename);
        try {
            return YamlConfiguration.loadConfiguration(file);
        } catch (Exception e) {
            getLogger().severe("[TransferX] Failed to load " + filename + ": " + e.getMessage());
            // A null result makes loadConfigurations skip that registry and log its own message.
            return null;
        }
    }

    private void saveDefaultResource(String filename) {
        File target = new File(getDataFolder(), filename);
        if (!target.exists()) {
            // The stream is opened only to test whether the resource is bundled, and
            // try-with-resources closes it; an IOException here can come only from that close and
            // is just logged.
            try (InputStream is = getResource(filename)) {
                if (is != null) {
                    // False means an existing file is never overwritten.
                    saveResource(filename, false);
                } else {
                    getLogger().warning("[TransferX] Bundled resource not found: " + filename);
                }
            } catch (IOException e) {
                getLogger().warning("[TransferX] Could not close bundled resource " + filename
                        + ": " + e.getMessage());
            }
        }
    }

    // ── Command registration ───────────────────────────────────────

    private void registerCommands() {
        TransferCommand transferCmd = new TransferCommand(transferService, serverRegistry, messageService);
        // getCommand returns null for a command not declared in the plugin descriptor, and
        // requireNonNull then throws, failing enable.
        Objects.requireNonNull(getCommand("transfer")).setExecutor(transferCmd);
        Objects.requireNonNull(getCommand("transfer")).setTabCompleter(transferCmd);

        TransferAllCommand transferAllCmd = new TransferAllCommand(transferService, serverRegistry, messageService);
        Objects.requireNonNull(getCommand("transferall")).setExecutor(transferAllCmd);
        Objects.requireNonNull(getCommand("transferall")).setTabCompleter(transferAllCmd);

        // The reload callback reruns the full loading sequence, including reloadConfig and the
        // safety check; the session manager and message service are not rebuilt.
        Objects.requireNonNull(getCommand("transferreload"))
                .setExecutor(new TransferReloadCommand(this::loadConfigurations, messageService));

        // Unlike transfer and transferall, this command gets no tab completer.
        Objects.requireNonNull(getCommand("transferlist"))
                .setExecutor(new TransferListCommand(serverRegistry, messageService));
    }

    // ── Static API accessors ───────────────────────────────────────

    public static TransferService getApi()             { return api; }
    public static LanguageManager getLanguageManager() { return languageManager; }
    public static TransferXPlugin getInstance()        { return instance; }
}
