/*
 * Carries out a player transfer to a target server. A target id is first resolved through
 * ServerRegistry. The transfer is then refused if the target is disabled or the
 * TransferSessionManager reports the player as busy, cooling down or rate limited. Otherwise the
 * player is marked busy, sent the transferring message, and has their inventory closed if
 * configured. The transfer then runs at once or after a scheduler delay. executeTransfer hands off
 * to TransferProvider and ends the busy state with either recordTransfer or clearSession, so
 * markBusy must come after the session check and before either path.
 */
package com.example.transferx.core.service;

import com.example.transferx.api.TransferResult;
import com.example.transferx.api.TransferService;
import com.example.transferx.api.TransferStatus;
import com.example.transferx.api.TransferTarget;
import com.example.transferx.core.config.MainConfig;
import com.example.transferx.core.config.ServerRegistry;
import com.example.transferx.core.message.MessageService;
import com.example.transferx.core.session.TransferSessionManager;
import com.example.transferx.paper.platform.TransferProvider;

import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * Core implementation of {@link TransferService}.
 *
 * <p>Enforces:
 * <ol>
 *   <li>Target existence and enabled state</li>
 *   <li>Player cooldown ({@link TransferSessionManager})</li>
 *   <li>Per-player rate limiting ({@link TransferSessionManager})</li>
 *   <li>Configurable delayed transfer via Bukkit scheduler</li>
 * </ol>
 *
 * <p>The actual transfer is delegated to {@link TransferProvider}.
 */
public final class TransferServiceImpl implements TransferService {

    private final JavaPlugin plugin;
    private final MainConfig config;
    private final ServerRegistry serverRegistry;
    private final TransferSessionManager sessionManager;
    private final MessageService messageService;
    private final TransferProvider transferProvider;
    private final Logger logger;

    /**
     * Creates the transfer service.
     *
     * @param plugin          plugin instance (for scheduler)
     * @param config          plugin configuration
     * @param serverRegistry  target registry for lookups
     * @param sessionManager  cooldown/rate-limit manager
     * @param messageService  player messaging helper
     * @param transferProvider platform transfer provider
     */
    public TransferServiceImpl(@NotNull JavaPlugin plugin,
                               @NotNull MainConfig config,
                               @NotNull ServerRegistry serverRegistry,
                               @NotNull TransferSessionManager sessionManager,
                               @NotNull MessageService messageService,
                               @NotNull TransferProvider transferProvider) {
        this.plugin = plugin;
        this.config = config;
        this.serverRegistry = serverRegistry;
        this.sessionManager = sessionManager;
        this.messageService = messageService;
        this.transferProvider = transferProvider;
        this.logger = plugin.getLogger();
    }

    // -------------------------------------------------------------------------
    // TransferService
    // -------------------------------------------------------------------------

    @Override
    @NotNull
    public TransferResult transfer(@NotNull Player player, @NotNull String targetId) {
        // A null lookup means no registered target has this id. The failure is only logged when
        // debug mode is on, since players can hit this by typing a wrong id.
        TransferTarget target = serverRegistry.getTarget(targetId);
        if (target == null) {
            if (config.isDebug()) {
                logger.info("[TransferX] [DEBUG] Target not found: " + targetId);
            }
            return TransferResult.failure(TransferStatus.TARGET_NOT_FOUND, "Target not found: " + targetId);
        }
        // Hands off to the object overload, so lookups by id and by target object run the same
        // checks.
        return transfer(player, target);
    }

    @Override
    @NotNull
    public TransferResult transfer(@NotNull Player player, @NotNull TransferTarget target) {
        // 1. Check enabled
        if (!target.isEnabled()) {
            // Checked before any session call, so a disabled target leaves no busy mark behind.
            return TransferResult.failure(TransferStatus.TARGET_DISABLED,
                    "Target disabled: " + target.getId());
        }

        // 2. Check session (busy / cooldown / rate-limit)
        TransferSessionManager.CheckResult check = sessionManager.canTransfer(player.getUniqueId());
        // Each non-passing check returns before markBusy. RATE_LIMITED reports the same
        // COOLDOWN_ACTIVE status as a cooldown and differs only in its message text. Any other
        // result falls through to the transfer.
        switch (check) {
            case BUSY:
                return TransferResult.failure(TransferStatus.PLAYER_BUSY, "Player already transferring");
            case COOLDOWN:
                return TransferResult.failure(TransferStatus.COOLDOWN_ACTIVE, "Cooldown active");
            case RATE_LIMITED:
                return TransferResult.failure(TransferStatus.COOLDOWN_ACTIVE, "Rate limit exceeded");
            default:
                break;
        }

        // 3. Mark busy
        sessionManager.markBusy(player.getUniqueId());

        // 4. Send notification
        messageService.sendTransferring(player, target.getDisplayName());

        // 5. Close inventory
        if (config.isCloseInventoryBeforeTransfer()) {
            // Closed before the transfer or the delay starts, so the player cannot keep using an
            // open inventory while the transfer is pending.
            player.closeInventory();
        }

        // 6. Schedule or immediate transfer
        final int delayTicks = config.getDefaultDelayTicks();
        // Zero or a negative delay runs the transfer on the calling thread and returns the
        // provider's real result. A value such as 40 instead schedules the transfer about two
        // seconds later at the nominal 20 ticks per second.
        if (delayTicks <= 0) {
            return executeTransfer(player, target);
        }

        // Delayed transfer — run on main thread after delay
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // The player may have left during the delay. Clearing the session releases the busy
            // mark without calling recordTransfer.
            if (!player.isOnline()) {
                sessionManager.clearSession(player.getUniqueId());
                return;
            }
            TransferResult result = executeTransfer(player, target);
            // The caller already received success, so the player is told about the failure here.
            // executeTransfer has already cleared the session and logged its own warning before
            // this one.
            if (!result.isSuccess()) {
                messageService.sendTransferFailed(player);
                logger.warning("[TransferX] Transfer failed for " + player.getName()
                        + " to " + target.getId() + ": " + result.getStatus());
            }
        }, delayTicks);

        // On the delayed path, success only means the transfer was scheduled. The real outcome is
        // handled inside the task.
        return TransferResult.success();
    }

    // -------------------------------------------------------------------------
    // Internal
    // -------------------------------------------------------------------------

    /**
     * Delegates to {@link TransferProvider} and records post-transfer state.
     *
     * <h4>Status mapping</h4>
     * <ul>
     *   <li>success → {@code recordTransfer}</li>
     *   <li>failure → {@code clearSession} (clears busy flag + any partial state)</li>
     * </ul>
     */
    @NotNull
    private TransferResult executeTransfer(@NotNull Player player, @NotNull TransferTarget target) {
        // The provider performs the platform transfer, and its result decides which session call
        // follows.
        TransferResult result = transferProvider.transfer(player, target);

        if (result.isSuccess()) {
            // A completed transfer is recorded with the session manager, which also ends the busy
            // mark set in transfer.
            sessionManager.recordTransfer(player.getUniqueId());
            logger.info("[TransferX] Transferred " + player.getName()
                    + " to " + target.getId()
                    + " (" + target.getHost() + ":" + target.getPort() + ")");
        } else {
            // Clearing the session on failure releases the busy mark, so the player is not left
            // blocked as BUSY after a failed attempt.
            sessionManager.clearSession(player.getUniqueId());
            logger.warning("[TransferX] Transfer failed for " + player.getName()
                    + " → " + target.getId()
                    + ": " + result.getStatus()
                    + (result.getMessage() != null ? " — " + result.getMessage() : ""));
        }

        return result;
    }
}
