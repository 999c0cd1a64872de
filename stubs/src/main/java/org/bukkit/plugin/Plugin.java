// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.plugin;

/**
 * A plug-in loaded by the server.
 */
public interface Plugin {
}
