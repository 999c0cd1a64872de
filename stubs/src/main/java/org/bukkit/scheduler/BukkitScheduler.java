// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

/**
 * Runs tasks on the server's main thread.
 */
public interface BukkitScheduler {

    /** Runs the task on the main thread after the given number of ticks. */
    @NotNull BukkitTask runTaskLater(@NotNull Plugin plugin, @NotNull Runnable task, long delay);
}
