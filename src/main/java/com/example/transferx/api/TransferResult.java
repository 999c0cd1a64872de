package com.example.transferx.api;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents the outcome of a transfer attempt.
 * Immutable value object.
 */
public final class TransferResult {

    /**
     * Never null when built through the factories, because both pass a status.
     */
    private final TransferStatus status;
    /**
     * Null on success and optional on failure.
     */
    private final @Nullable String message;

    public TransferResult(@NotNull TransferStatus status, @Nullable String message) {
        this.status  = status;
        this.message = message;
    }

    /** Convenience factory for success. */
    public static @NotNull TransferResult success() {
        return new TransferResult(TransferStatus.SUCCESS, null);
    }

    /** Convenience factory for failure. */
    public static @NotNull TransferResult failure(@NotNull TransferStatus status, @Nullable String message) {
        return new TransferResult(status, message);
    }

    public @NotNull TransferStatus getStatus() { return status; }
    public @Nullable String        getMessage() { return message; }

    /** Returns true only if the status is SUCCESS. */
    public boolean isSuccess() { return status == TransferStatus.SUCCESS; }

    @Override
    public String toString() {
        // The message is quoted even when null, which shows as 'null'.
        return "TransferResult{status=" + status + ", message='" + message + "'}";
    }
}
