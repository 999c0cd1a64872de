package com.example.transferx.core.route.condition;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Evaluates {@code permission_absent}:
 * the condition is {@code true} when {@link Player#hasPermission} returns {@code false}.
 */
public final class PermissionAbsentCondition implements Condition {

    private final String permission;

    /**
     * Creates a permission-absent condition.
     *
     * @param permission permission string to test against
     */
    public PermissionAbsentCondition(@NotNull String permission) {
        this.permission = permission;
    }

    @Override
    public boolean evaluate(Player player) {
        // A player holding the permission, including through operator defaults, makes this false.
        return !player.hasPermission(permission);
    }

    @Override
    public String toString() {
        return "permission_absent(" + permission + ")";
    }
}
