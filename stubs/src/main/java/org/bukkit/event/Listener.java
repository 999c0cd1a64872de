// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.event;

/**
 * Marks a class whose {@link EventHandler} methods receive events.
 */
public interface Listener {
}
