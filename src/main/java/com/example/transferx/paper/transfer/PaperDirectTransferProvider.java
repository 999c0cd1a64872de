/*
 * Sends a player to another server by calling Player#transfer(String, int) through reflection, so
 * this class still loads on servers that lack that method. Both isSupported and transfer go
 * through resolveMethod, which looks the method up once and caches it in static fields shared by
 * every instance. transfer never throws for a missing method or a failed call; it logs a warning
 * and returns a failure TransferResult instead.
 */
package com.example.transferx.paper.transfer;

import com.example.transferx.api.TransferResult;
import com.example.transferx.api.TransferStatus;
import com.example.transferx.api.TransferTarget;
import com.example.transferx.paper.platform.TransferProvider;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public final class PaperDirectTransferProvider implements TransferProvider {

    private final Logger logger;
    /**
     * Read at each transfer, so a reload that changes settings.debug takes effect.
     */
    private final BooleanSupplier debug;

    private static volatile Method transferMethod;
    /**
     * Written only after transferMethod, so a thread that reads true here without the lock also
     * sees the stored Method or null.
     */
    private static volatile boolean methodResolved = false;

    public PaperDirectTransferProvider(@NotNull Logger logger, @NotNull BooleanSupplier debug) {
        this.logger = logger;
        this.debug = debug;
    }

    @Override
    public boolean isSupported() {
        return resolveMethod() != null;
    }

    @NotNull
    @Override
    public TransferResult transfer(@NotNull Player player, @NotNull TransferTarget target) {
        Method method = resolveMethod();
        // The warning is logged on every call made on an unsupported server, not just once.
        if (method == null) {
            logger.warning("[TransferX] Player#transfer(String, int) is not available on this server version. "
                    + "Requires Paper 1.20.5 or newer.");
            return TransferResult.failure(TransferStatus.UNSUPPORTED_SERVER_VERSION,
                    "Player#transfer not available — requires Paper 1.20.5+");
        }

        try {
            if (debug.getAsBoolean()) {
                logger.info("[TransferX] [DEBUG] Transferring " + player.getName()
                        + " → " + target.getHost() + ":" + target.getPort());
            }
            method.invoke(player, target.getHost(), target.getPort());
            return TransferResult.success();
        } catch (Exception e) {
            // Method.invoke wraps the target's own exception in InvocationTargetException, so its
            // cause holds the real message; an exception with no cause is reported itself.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            logger.warning("[TransferX] Transfer failed for " + player.getName()
                    + " to " + target.getHost() + ":" + target.getPort()
                    + " — " + cause.getMessage());
            return TransferResult.failure(TransferStatus.TRANSFER_FAILED, cause.getMessage());
        }
    }

    // Looks up Player#transfer(String, int) reflectively once and caches the result,
    // since the method is missing on older server versions.
    private static Method resolveMethod() {
        if (!methodResolved) {
            synchronized (PaperDirectTransferProvider.class) {
                // Checked again under the lock so a thread that waited here does not repeat a
                // lookup another thread just finished.
                if (!methodResolved) {
                    try {
                        transferMethod = Player.class.getMethod("transfer", String.class, int.class);
                    } catch (NoSuchMethodException e) {
                        // A null result is cached too, so unsupported servers are not probed again
                        // on later calls.
                        transferMethod = null;
                    }
                    methodResolved = true;
                }
            }
        }
        return transferMethod;
    }
}
