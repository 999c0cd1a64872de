// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.command;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Offers completions for a command's last argument.
 */
public interface TabCompleter {

    @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                         @NotNull String label, @NotNull String[] args);
}
