package com.example.transferx.core.route.condition;

import org.bukkit.entity.Player;

/**
 * A single evaluatable condition inside a route's {@code conditions} block.
 */
public interface Condition {

    /**
     * Evaluates this condition for the given player.
     *
     * <p>Must be called synchronously on the main thread when accessing
     * world/player data (e.g. {@link Player#getWorld()}); Bukkit thread-safety
     * rules apply.
     *
     * @param player the player being evaluated
     * @return {@code true} if this condition is satisfied
     */
    boolean evaluate(Player player);
}
