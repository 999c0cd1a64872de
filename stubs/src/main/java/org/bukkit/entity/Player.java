// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

/**
 * A player on the server.
 */
public interface Player extends CommandSender {

    @NotNull UUID getUniqueId();

    boolean isOnline();

    void closeInventory();

    /**
     * Sends the player's client to another server.
     *
     * @throws IllegalStateException when the player is no longer online
     */
    void transfer(@NotNull String host, int port);

    /** Whether the player arrived on this server by a transfer. */
    boolean isTransferred();
}
