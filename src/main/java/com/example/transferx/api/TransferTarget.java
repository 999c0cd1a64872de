package com.example.transferx.api;

import org.jetbrains.annotations.NotNull;

/**
 * A server that players can be transferred to, as defined in servers.yml.
 * Immutable value object.
 */
public final class TransferTarget {

    /** Key of the target in servers.yml. */
    private final String id;
    /** Name shown to players; the id when servers.yml gives none. */
    private final String displayName;
    private final String host;
    private final int port;
    /**
     * A disabled target is still known, so a transfer to it is refused as disabled rather than
     * unknown.
     */
    private final boolean enabled;

    public TransferTarget(@NotNull String id, @NotNull String displayName, @NotNull String host,
                          int port, boolean enabled) {
        this.id          = id;
        this.displayName = displayName;
        this.host        = host;
        this.port        = port;
        this.enabled     = enabled;
    }

    public @NotNull String getId()          { return id; }
    public @NotNull String getDisplayName() { return displayName; }
    public @NotNull String getHost()        { return host; }
    public int             getPort()        { return port; }
    public boolean         isEnabled()      { return enabled; }
}
