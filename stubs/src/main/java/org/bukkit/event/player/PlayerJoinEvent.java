// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Fired when a player has joined the server.
 */
public class PlayerJoinEvent {

    private final Player player;

    public PlayerJoinEvent(@NotNull Player player) {
        this.player = player;
    }

    public @NotNull Player getPlayer() {
        return player;
    }
}
