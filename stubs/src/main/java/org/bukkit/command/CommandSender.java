// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

import org.jetbrains.annotations.NotNull;

/**
 * Whoever runs a command: the console or a player.
 */
public interface CommandSender extends Audience {

    @NotNull String getName();

    boolean hasPermission(@NotNull String name);
}
