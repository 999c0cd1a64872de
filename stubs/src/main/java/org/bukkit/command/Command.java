// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.command;

/**
 * A command known to the server.
 */
public abstract class Command {
}
