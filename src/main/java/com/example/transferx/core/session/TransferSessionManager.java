package com.example.transferx.core.session;

import com.example.transferx.core.config.MainConfig;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Tracks per-player transfer state: the in-flight (busy) flag, the cooldown after a transfer and
 * the number of transfers within the rate-limit window.
 *
 * <p>The limits are read from {@link MainConfig} at each call, so a reload applies them at once.
 * State is kept by UUID and outlives a quit, so a player who comes straight back is still on
 * cooldown. Used on the main thread only.
 */
public final class TransferSessionManager {

    /** Outcome of {@link #canTransfer(UUID)}. */
    public enum CheckResult {
        /** The transfer may go ahead. */
        ALLOWED,
        /** A transfer of this player is already in flight. */
        BUSY,
        /** The last transfer was less than transfer-cooldown-ms ago. */
        COOLDOWN,
        /** max-transfers-per-window transfers happened within transfer-window-ms. */
        RATE_LIMITED
    }

    private final MainConfig config;
    private final Set<UUID> busy = new HashSet<>();
    /** Times (ms) of each player's recorded transfers, oldest first. */
    private final Map<UUID, Deque<Long>> history = new HashMap<>();

    public TransferSessionManager(@NotNull MainConfig config) {
        this.config = config;
    }

    /** Checks, in this order, busy, cooldown and rate limit for the player. */
    public @NotNull CheckResult canTransfer(@NotNull UUID playerId) {
        if (busy.contains(playerId)) return CheckResult.BUSY;

        Deque<Long> times = history.get(playerId);
        if (times == null || times.isEmpty()) return CheckResult.ALLOWED;

        long now = System.currentTimeMillis();
        if (now - times.getLast() < config.getTransferCooldownMs()) return CheckResult.COOLDOWN;

        // Transfers older than the window no longer count.
        times.removeIf(time -> now - time >= config.getTransferWindowMs());
        if (times.size() >= config.getMaxTransfersPerWindow()) return CheckResult.RATE_LIMITED;
        return CheckResult.ALLOWED;
    }

    /** Marks a transfer of the player as in flight. */
    public void markBusy(@NotNull UUID playerId) {
        busy.add(playerId);
    }

    /** Clears the busy flag and records a completed transfer, which starts the cooldown. */
    public void recordTransfer(@NotNull UUID playerId) {
        busy.remove(playerId);
        history.computeIfAbsent(playerId, id -> new ArrayDeque<>()).addLast(System.currentTimeMillis());
    }

    /** Clears the busy flag without recording a transfer, so no cooldown starts. */
    public void clearSession(@NotNull UUID playerId) {
        busy.remove(playerId);
    }
}
