package com.example.transferx.core.route;

import org.jetbrains.annotations.Nullable;

/**
 * Event that causes a {@link Route} to be evaluated.
 */
public enum RouteTrigger {

    /** The player has joined this server. */
    JOIN;

    /**
     * Parses a trigger name from routes.yml, ignoring case.
     *
     * @param raw trigger name, may be null
     * @return the trigger, or null when missing or unknown
     */
    @Nullable
    public static RouteTrigger parse(@Nullable String raw) {
        if (raw == null) return null;
        for (RouteTrigger trigger : values()) {
            if (trigger.name().equalsIgnoreCase(raw.trim())) return trigger;
        }
        return null;
    }
}
