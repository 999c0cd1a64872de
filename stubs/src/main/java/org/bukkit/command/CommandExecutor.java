// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.command;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a command.
 */
public interface CommandExecutor {

    /** @return false to have the server show the command's usage */
    boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                      @NotNull String label, @NotNull String[] args);
}
