package com.example.transferx.core.message;

import com.example.transferx.core.lang.LanguageManager;

import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Centralised service for all transfer-related player messages.
 *
 * <p>All text comes from {@link LanguageManager} — no hardcoded strings.
 * Message keys are documented in each method's Javadoc.
 *
 * <h3>Placeholder usage</h3>
 * Plugin-defined templates use MiniMessage tag resolvers:
 * <ul>
 *   <li>{@code <server>} → target display name or id</li>
 *   <li>{@code <id>} → target id</li>
 *   <li>{@code <host>} → host string</li>
 *   <li>{@code <port>} → port number</li>
 * </ul>
 */
public final class MessageService {

    private final LanguageManager lang;

    /**
     * @param lang the language manager used for all message lookups
     */
    public MessageService(@NotNull LanguageManager lang) {
        this.lang = lang;
    }

    // -------------------------------------------------------------------------
    // Transfer status messages
    // -------------------------------------------------------------------------

    /**
     * Notifies the player that the transfer is starting.
     * key: {@code transfer.transferring}
     *
     * @param player            player to notify
     * @param serverDisplayName display name of the target server
     */
    public void sendTransferring(@NotNull Player player, @NotNull String serverDisplayName) {
        // Unparsed placeholders insert the name as literal text, so tags inside a display name are
        // shown instead of rendered.
        lang.send(player, "transfer.transferring",
                Placeholder.unparsed("server", serverDisplayName));
    }

    /**
     * Notifies sender that the target server ID was not found.
     * key: {@code transfer.target-not-found}
     *
     * @param sender   the command sender
     * @param serverId the attempted target ID
     */
    public void sendTargetNotFound(@NotNull CommandSender sender, @NotNull String serverId) {
        // The ID typed by the sender is passed as unparsed text, so user input cannot add
        // MiniMessage markup to the reply.
        lang.send(sender, "transfer.target-not-found",
                Placeholder.unparsed("server", serverId));
    }

    /**
     * Notifies sender that the target is disabled.
     * key: {@code transfer.target-disabled}
     *
     * @param sender the command sender
     */
    public void sendTargetDisabled(@NotNull CommandSender sender) {
        lang.send(sender, "transfer.target-disabled");
    }

    /**
     * Notifies player that the transfer failed.
     * key: {@code transfer.failed}
     *
     * @param sender the player waiting for the transfer result
     */
    public void sendTransferFailed(@NotNull CommandSender sender) {
        lang.send(sender, "transfer.failed");
    }

    /**
     * Notifies sender that they lack the required permission.
     * key: {@code transfer.no-permission}
     *
     * @param sender the command sender
     */
    public void sendNoPermission(@NotNull CommandSender sender) {
        lang.send(sender, "transfer.no-permission");
    }

    /**
     * Notifies sender that a target player is not online.
     * key: {@code transfer.player-not-found}
     *
     * @param sender the command sender
     */
    public void sendPlayerNotFound(@NotNull CommandSender sender) {
        lang.send(sender, "transfer.player-not-found");
    }

    /**
     * Notifies player that they are already being transferred.
     * key: {@code transfer.already-transferring}
     *
     * @param sender the command sender
     */
    public void sendAlreadyTransferring(@NotNull CommandSender sender) {
        lang.send(sender, "transfer.already-transferring");
    }

    /**
     * Notifies sender that the cooldown is still active.
     * key: {@code transfer.cooldown-active}
     *
     * @param sender the command sender
     */
    public void sendCooldownActive(@NotNull CommandSender sender) {
        lang.send(sender, "transfer.cooldown-active");
    }

    /**
     * Confirms that a bulk transfer was sent.
     * key: {@code transfer.all-sent}
     *
     * @param sender            the issuing command sender
     * @param serverDisplayName display name of the target server
     */
    public void sendTransferallSent(@NotNull CommandSender sender, @NotNull String serverDisplayName) {
        lang.send(sender, "transfer.all-sent",
                Placeholder.unparsed("server", serverDisplayName));
    }

    // -------------------------------------------------------------------------
    // Command messages
    // -------------------------------------------------------------------------

    /**
     * Sends "no targets configured" notice.
     * key: {@code command.no-targets}
     *
     * @param sender the command sender
     */
    public void sendNoTargets(@NotNull CommandSender sender) {
        lang.send(sender, "command.no-targets");
    }

    /**
     * Sends the target list header.
     * key: {@code command.target-list-header}  (sendRaw)
     *
     * @param sender the command sender
     */
    public void sendTargetListHeader(@NotNull CommandSender sender) {
        // sendRaw omits the prefix so the header and the entries that follow read as one block.
        lang.sendRaw(sender, "command.target-list-header");
    }

    /**
     * Sends a single enabled target list entry.
     * key: {@code command.target-list-entry}  (sendRaw)
     *
     * @param sender  the command sender
     * @param id      target ID
     * @param host    target host
     * @param port    target port
     */
    public void sendTargetListEntry(@NotNull CommandSender sender,
                                    @NotNull String id,
                                    @NotNull String host,
                                    int port) {
        // The port is turned into text because Placeholder.unparsed takes only strings.
        lang.sendRaw(sender, "command.target-list-entry",
                Placeholder.unparsed("id", id),
                Placeholder.unparsed("host", host),
                Placeholder.unparsed("port", String.valueOf(port)));
    }

    /**
     * Sends a single disabled target list entry.
     * key: {@code command.target-list-entry-disabled}  (sendRaw)
     *
     * @param sender  the command sender
     * @param id      target ID
     * @param host    target host
     * @param port    target port
     */
    public void sendTargetListEntryDisabled(@NotNull CommandSender sender,
                                            @NotNull String id,
                                            @NotNull String host,
                                            int port) {
        // Uses the same placeholder names as the enabled entry, so both templates can share the
        // same tags.
        lang.sendRaw(sender, "command.target-list-entry-disabled",
                Placeholder.unparsed("id", id),
                Placeholder.unparsed("host", host),
                Placeholder.unparsed("port", String.valueOf(port)));
    }

    /**
     * Notifies sender that the config was reloaded.
     * key: {@code command.reload-success}
     *
     * @param sender the command sender
     */
    public void sendReloadSuccess(@NotNull CommandSender sender) {
        lang.send(sender, "command.reload-success");
    }

    /**
     * Sends command usage for /transfer.
     * key: {@code command.usage-transfer}
     *
     * @param sender the command sender
     */
    public void sendUsageTransfer(@NotNull CommandSender sender) {
        lang.send(sender, "command.usage-transfer");
    }

    /**
     * Sends command usage for /transferall.
     * key: {@code command.usage-transferall}
     *
     * @param sender the command sender
     */
    public void sendUsageTransferall(@NotNull CommandSender sender) {
        lang.send(sender, "command.usage-transferall");
    }

    // -------------------------------------------------------------------------
    // Safety warnings
    // -------------------------------------------------------------------------

    /**
     * Warns that incoming transfers are not accepted by this server and
     * tells how to fix it.
     * keys: {@code safety.accept-transfers-disabled}, {@code safety.accept-transfers-fix-hint}
     *
     * @param sender the sender to notify
     */
    public void sendAcceptTransfersDisabledWarning(@NotNull CommandSender sender) {
        // Two separate lines are sent in this order, warning before hint, each without the prefix.
        lang.sendRaw(sender, "safety.accept-transfers-disabled");
        lang.sendRaw(sender, "safety.accept-transfers-fix-hint");
    }

    // -------------------------------------------------------------------------
    // Accessors
    // -------------------------------------------------------------------------

    /**
     * Returns the underlying language manager.
     *
     * @return LanguageManager instance
     */
    @NotNull
    public LanguageManager getLang() {
        return lang;
    }
}
