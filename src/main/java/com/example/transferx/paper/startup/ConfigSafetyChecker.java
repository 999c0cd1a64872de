package com.example.transferx.paper.startup;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.jetbrains.annotations.NotNull;

/**
 * Checks at start and on reload whether this server accepts incoming transfers
 * (accepts-transfers in server.properties), and keeps the answer for the join listener.
 */
public final class ConfigSafetyChecker {

    private boolean acceptingTransfers = true;

    /**
     * Asks the server whether it accepts transfers and logs a warning with the fix when it does
     * not.
     *
     * @param logger logger for the warning
     */
    public void check(@NotNull Logger logger) {
        acceptingTransfers = Bukkit.getServer().isAcceptingTransfers();
        if (!acceptingTransfers) {
            logger.warning("[TransferX] This server does not accept transfers (accepts-transfers=false), "
                    + "so players cannot be transferred back to it.");
            logger.warning("[TransferX] Set accepts-transfers=true in server.properties and restart the server.");
        }
    }

    /** Returns the answer of the last {@link #check(Logger)}. */
    public boolean isAcceptingTransfers() {
        return acceptingTransfers;
    }
}
