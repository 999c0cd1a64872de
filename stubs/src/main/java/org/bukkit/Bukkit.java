// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static access to the running server.
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /** Set by the server when it starts; a later server replaces the earlier one. */
    public static void setServer(@NotNull Server newServer) {
        // Bukkit throws here once a server is set.
        server = newServer;
    }

    public static @NotNull Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static @Nullable Player getPlayerExact(@NotNull String name) {
        return server.getPlayerExact(name);
    }
}
