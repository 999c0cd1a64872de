// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * Registers what plug-ins hand to the server.
 */
public interface PluginManager {

    void registerEvents(@NotNull Listener listener, @NotNull Plugin plugin);
}
