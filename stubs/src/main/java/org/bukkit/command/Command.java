// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.command;

import org.jetbrains.annotations.NotNull;

/**
 * A command known to the server.
 */
public abstract class Command {

    private final String name;

    protected Command(@NotNull String name) {
        this.name = name;
    }

    public @NotNull String getName() {
        return name;
    }
}
