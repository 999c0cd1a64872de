package com.example.transferx.api;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Public API for executing player transfers.
 * Other plugins can obtain an instance via TransferXPlugin#getApi().
 */
public interface TransferService {

    /**
     * Execute a transfer for the given player to the named target.
     *
     * @param player   Online player to transfer.
     * @param targetId Key of the target as defined in servers.yml.
     * @return The result of the transfer attempt.
     */
    @NotNull
    TransferResult transfer(@NotNull Player player, @NotNull String targetId);

    /**
     * Execute a transfer for the player to the given TransferTarget.
     *
     * @param player Player to transfer.
     * @param target Resolved transfer target.
     * @return The result of the transfer attempt.
     */
    @NotNull
    TransferResult transfer(@NotNull Player player, @NotNull TransferTarget target);
}
