package com.example.transferx.core.route.condition;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Evaluates {@code permission_present}:
 * the condition is {@code true} when {@link Player#hasPermission} returns {@code true}.
 */
public final class PermissionPresentCondition implements Condition {

    private final String permission;

    /**
     * Creates a permission-present condition.
     *
     * @param permission permission string to test against
     */
    public PermissionPresentCondition(@NotNull String permission) {
        this.permission = permission;
    }

    @Override
    public boolean evaluate(Player player) {
        return player.hasPermission(permission);
    }

    @Override
    public String toString() {
        return "permission_present(" + permission + ")";
    }
}
