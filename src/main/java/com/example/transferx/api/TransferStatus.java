package com.example.transferx.api;

/**
 * Enumeration of possible transfer outcomes.
 */
public enum TransferStatus {
    /**
     * The only status for which isSuccess is true; every other value means the player was not
     * moved.
     */
    SUCCESS,

    // ── Start-gate rejections ──────────────────────────────────────
    /** No target with the given ID was found in servers.yml. */
    TARGET_NOT_FOUND,
    /** Target exists but is explicitly disabled. */
    TARGET_DISABLED,
    /** Player already has a transfer in-flight (local guard). */
    PLAYER_BUSY,
    /** Player is on the anti-spam cooldown. */
    COOLDOWN_ACTIVE,
    /** Target is not valid for a transfer. */
    INVALID_TARGET,

    // ── Backend failures ───────────────────────────────────────────
    /** Player#transfer is not available. */
    TRANSFER_NOT_AVAILABLE,
    /** The server version is not supported. */
    UNSUPPORTED_SERVER_VERSION,
    /** The transfer failed. */
    TRANSFER_FAILED
}
