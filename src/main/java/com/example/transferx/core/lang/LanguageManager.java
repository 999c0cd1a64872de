package com.example.transferx.core.lang;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * Central language/translation manager for TransferX.
 *
 * <h3>Loading</h3>
 * On startup (and reload) the YAML files of the default and fallback locale
 * from {@code lang/} are loaded into a flat dot-separated key map using
 * Bukkit's {@link YamlConfiguration}.
 *
 * <h3>Fallback</h3>
 * The default locale is loaded first. For any key missing there, the fallback
 * locale is consulted. If the key is missing from both, a visible warning
 * message is returned so broken keys are immediately obvious.
 *
 * <h3>Rendering</h3>
 * Messages are stored as MiniMessage strings in the YAML files. They are
 * parsed on-the-fly when rendering to players.
 * Placeholder substitution uses MiniMessage {@link TagResolver}s, which provide
 * proper escaping and component-aware substitution.
 */
public final class LanguageManager {

    private final JavaPlugin plugin;
    private final MiniMessage mm = MiniMessage.miniMessage();
    private final Logger logger;

    /** Flat key → raw MiniMessage string from the active (default) locale. */
    private final Map<String, String> primaryCache = new HashMap<>();
    /** Flat key → raw MiniMessage string from the fallback locale. */
    private final Map<String, String> fallbackCache = new HashMap<>();

    private String defaultLocale = "en_US";
    private String fallbackLocale = "en_US";

    /**
     * @param plugin the owning plugin instance
     */
    public LanguageManager(@NotNull JavaPlugin plugin) {
        this.plugin = plugin;
        this.logger = plugin.getLogger();
    }

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    /**
     * Loads (or reloads) language data from the {@code lang/} directory.
     * Creates bundled defaults (en_US, de_DE) if the files do not exist yet.
     *
     * @param defaultLocale  active locale (e.g. "de_DE")
     * @param fallbackLocale fallback locale (e.g. "en_US")
     */
    public void load(@NotNull String defaultLocale, @NotNull String fallbackLocale) {
        this.defaultLocale = defaultLocale;
        this.fallbackLocale = fallbackLocale;
        // Both caches are cleared before loading, so a reload never keeps keys removed from the
        // files, and a failed load leaves the caches empty instead of stale.
        primaryCache.clear();
        fallbackCache.clear();

        // Ensure bundled language files exist in the data folder
        ensureLangFiles();

        // Load primary
        loadInto(primaryCache, defaultLocale);

        // Load fallback (only if different from primary)
        if (!defaultLocale.equals(fallbackLocale)) {
            // When both locales are equal the fallback cache stays empty, so the file is parsed
            // once and a miss in the primary goes straight to the missing-key message.
            loadInto(fallbackCache, fallbackLocale);
        }

        // The key count covers only the primary locale; keys served solely from the fallback are
        // not included.
        logger.info("[TransferX] Language loaded: " + defaultLocale
                + " (fallback: " + fallbackLocale + ") — "
                + primaryCache.size() + " key(s).");
    }

    /**
     * Copies bundled YAML language files to the data folder if absent.
     * Does not overwrite server-editable files.
     */
    private void ensureLangFiles() {
        File langDir = new File(plugin.getDataFolder(), "lang");
        if (!langDir.exists() && !langDir.mkdirs()) {
            logger.warning("[TransferX] Could not create lang/ directory.");
        }
        // Only these two locales are copied from the jar; any other configured locale must already
        // exist in lang/ or loadInto logs a warning and loads nothing.
        for (String locale : new String[]{"en_US", "de_DE"}) {
            File target = new File(langDir, locale + ".yml");
            // An existing file is never replaced, so server edits survive restarts and reloads,
            // but new keys added to the bundled file do not reach it.
            if (!target.exists()) {
                String resource = "lang/" + locale + ".yml";
                // The stream is used only to test that the resource is bundled; saveResource opens
                // its own copy, and this stream is closed once the test is done.
                try (InputStream is = plugin.getResource(resource)) {
                    if (is != null) {
                        // The false flag keeps saveResource from overwriting, in line with the
                        // exists check above.
                        plugin.saveResource(resource, false);
                    } else {
                        logger.warning("[TransferX] Bundled language file not found: " + resource);
                    }
                } catch (IOException e) {
                    logger.warning("[TransferX] Could not close bundled language file " + resource
                            + ": " + e.getMessage());
                }
            }
        }
    }

    /**
     * Loads a YAML language file into the provided flat-key map.
     * Nested YAML keys are flattened with dot separators.
     *
     * @param cache  target map
     * @param locale locale code (e.g. "en_US")
     */
    private void loadInto(@NotNull Map<String, String> cache, @NotNull String locale) {
        File file = new File(plugin.getDataFolder(), "lang/" + locale + ".yml");
        // A missing file leaves the cache untouched; for the primary this makes isLoaded return
        // false.
        if (!file.exists()) {
            logger.warning("[TransferX] Language file not found: lang/" + locale + ".yml");
            return;
        }
        try {
            // loadConfiguration reports parse errors through Bukkit's logger and returns an empty
            // configuration, so a broken file usually yields zero keys rather than reaching the
            // catch below.
            YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
            // getValues(true) already returns every nested path with dots, section nodes included;
            // flatten keeps only the leaf values, so section entries never become message strings.
            flatten("", cfg.getValues(true), cache);
        } catch (Exception e) {
            logger.severe("[TransferX] Failed to load language file '"
                    + locale + "': " + e.getMessage());
        }
    }

    // -------------------------------------------------------------------------
    // Key lookup
    // -------------------------------------------------------------------------

    private static final String MISSING_KEY_FORMAT = "<red>[TransferX] Missing translation key: <key></red>";

    /**
     * Returns the raw MiniMessage string for the given key.
     * Checks the primary cache first, then the fallback cache.
     * If still missing, logs a warning and returns a visible error message.
     *
     * @param key dot-separated language key (e.g. "transfer.transferring")
     * @return MiniMessage string, never null
     */
    @NotNull
    public String getRaw(@NotNull String key) {
        // Lookups are exact and case-sensitive; a key present in the primary always wins, even
        // when its value is an empty string.
        String value = primaryCache.get(key);
        if (value == null) value = fallbackCache.get(key);
        if (value == null) {
            // This warns on every lookup of a missing key, so a key used in a loop logs
            // repeatedly.
            logger.warning("[TransferX] Missing translation key: " + key);
            // The key goes in as unparsed text, so a key containing MiniMessage tags is escaped in
            // the output and cannot inject markup into the warning line.
            return mm.serialize(
                    mm.deserialize(MISSING_KEY_FORMAT,
                            Placeholder.unparsed("key", key))
            );
        }
        return value;
    }

    /**
     * Deserializes the key into a MiniMessage {@link Component} with the given placeholders.
     *
     * @param key       language key
     * @param resolvers MiniMessage tag resolvers for substitution
     * @return parsed and substituted component
     */
    @NotNull
    public Component get(@NotNull String key, @NotNull TagResolver... resolvers) {
        // The raw string is parsed on every call; nothing is cached in Component form, so edits
        // show up after a reload with no other invalidation.
        return mm.deserialize(getRaw(key), resolvers);
    }

    /**
     * Returns the prefix component followed by the main message component.
     *
     * @param key       language key for the main message
     * @param resolvers MiniMessage tag resolvers
     * @return prefix + main message as a single component
     */
    @NotNull
    public Component getWithPrefix(@NotNull String key, @NotNull TagResolver... resolvers) {
        // The prefix is looked up like any other key; if it is missing, every prefixed message
        // starts with the missing-key warning.
        Component prefix = get("prefix");
        Component message = get(key, resolvers);
        return prefix.append(message);
    }

    /**
     * Sends a formatted message to a player (prefix + message).
     *
     * @param sender    command sender
     * @param key       language key
     * @param resolvers MiniMessage tag resolvers
     */
    public void send(@NotNull CommandSender sender, @NotNull String key,
                     @NotNull TagResolver... resolvers) {
        sender.sendMessage(getWithPrefix(key, resolvers));
    }

    /**
     * Sends a plain message (no prefix) to a sender.
     *
     * @param sender    command sender
     * @param key       language key
     * @param resolvers MiniMessage tag resolvers
     */
    public void sendRaw(@NotNull CommandSender sender, @NotNull String key,
                        @NotNull TagResolver... resolvers) {
        sender.sendMessage(get(key, resolvers));
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Multi-placeholder helper
    // ──────────────────────────────────────────────────────────────────────────

    /**
     * Builds a MiniMessage-deserialized {@link Component} from a key and
     * {@code String[]} key-value pairs of placeholder values.
     *
     * <h4>Example</h4>
     * <pre>{@code
     * Component c = lang.format("transfer.transferring", "server", "Lobby");
     * }</pre>
     *
     * <p>Values are treated as plain text ({@code Placeholder.unparsed})
     * so that MiniMessage tags inside values are not interpreted as markup.
     *
     * @param key          language key
     * @param placeholders alternating key-value pairs {@code (name1, value1, name2, value2, …)}
     * @return parsed and substituted component; never null
     * @throws IllegalArgumentException if {@code placeholders.length} is odd
     */
    @NotNull
    public Component format(@NotNull String key, @NotNull String... placeholders) {
        // Checked before building anything, so an odd count fails with no partial resolver array;
        // zero arguments is allowed and yields no resolvers.
        if (placeholders.length % 2 != 0) {
            throw new IllegalArgumentException("Placeholders must be key-value pairs.");
        }
        TagResolver[] resolvers = new TagResolver[placeholders.length / 2];
        for (int i = 0; i < placeholders.length; i += 2) {
            // Example: ("server", "Lobby", "id", "7") gives resolvers[0] = server→Lobby and
            // resolvers[1] = id→7; index i/2 maps each pair to one slot.
            resolvers[i / 2] = Placeholder.unparsed(placeholders[i], placeholders[i + 1]);
        }
        return get(key, resolvers);
    }

    /**
     * Sends a formatted message to a player (prefix + formatted message).
     * Convenience wrapper around {@link #format(String, String...)}.
     *
     * @param sender       command sender
     * @param key          language key
     * @param placeholders alternating key-value pairs
     */
    public void sendFormatted(@NotNull CommandSender sender,
                              @NotNull String key,
                              @NotNull String... placeholders) {
        // Same output as send with unparsed placeholders, but the pair count is checked first, so
        // this can throw where send cannot.
        sender.sendMessage(get("prefix").append(format(key, placeholders)));
    }

    /**
     * Returns the configured default locale name.
     *
     * @return default locale (e.g. "en_US")
     */
    @NotNull
    public String getDefaultLocale() {
        return defaultLocale;
    }

    /**
     * Returns the configured fallback locale name.
     *
     * @return fallback locale (e.g. "en_US")
     */
    @NotNull
    public String getFallbackLocale() {
        return fallbackLocale;
    }

    /**
     * Returns whether languages have been loaded.
     *
     * @return true if at least one key is loaded
     */
    public boolean isLoaded() {
        // Reports only the primary locale; true even if the fallback failed, false if the primary
        // is empty while the fallback holds keys.
        return !primaryCache.isEmpty();
    }

    // -------------------------------------------------------------------------
    // Flattening helper
    // -------------------------------------------------------------------------

    /**
     * Recursively flattens a nested YAML map into dot-separated keys.
     */
    private void flatten(@NotNull String prefix,
                         @NotNull Map<String, Object> map,
                         @NotNull Map<String, String> out) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Example: prefix "transfer" with key "failed" gives "transfer.failed"; at the top
            // level the key is taken as is, with no leading dot.
            String key = prefix.isEmpty() ? entry.getKey() : prefix + "." + entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Map) {
                //noinspection unchecked
                flatten(key, (Map<String, Object>) value, out);
            } else if (value instanceof String) {
                out.put(key, (String) value);
            } else if (value != null && !(value instanceof ConfigurationSection)) {
                // Numbers, booleans and lists are stored through toString, so a list comes out as
                // "[a, b]" rather than separate lines.
                out.put(key, value.toString());
            }
        }
    }
}
