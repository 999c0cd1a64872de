// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.scheduler;

/**
 * A task handed to the {@link BukkitScheduler}.
 */
public interface BukkitTask {
}
