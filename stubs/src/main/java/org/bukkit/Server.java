// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The running server.
 */
public interface Server {

    @NotNull PluginManager getPluginManager();

    @NotNull BukkitScheduler getScheduler();

    @NotNull Collection<? extends Player> getOnlinePlayers();

    /** The online player with exactly this name, ignoring case, or null. */
    @Nullable Player getPlayerExact(@NotNull String name);

    /** Whether this server lets players arrive by transfer (accepts-transfers in server.properties). */
    boolean isAcceptingTransfers();
}
