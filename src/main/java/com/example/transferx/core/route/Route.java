package com.example.transferx.core.route;

import com.example.transferx.core.route.condition.Condition;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable definition of a single conditional routing rule.
 *
 * <ul>
 *   <li>{@code id}         — unique identifier</li>
 *   <li>{@code enabled}    — whether the route is active</li>
 *   <li>{@code trigger}    — {@link RouteTrigger} that causes evaluation</li>
 *   <li>{@code targetId}   — ID of the transfer target</li>
 *   <li>{@code delayTicks} — pre-transfer delay in ticks</li>
 *   <li>{@code message}    — optional override notification message</li>
 *   <li>{@code conditions} — parsed list of {@link Condition} objects</li>
 * </ul>
 */
public final class Route {

    private final String id;
    private final boolean enabled;
    private final RouteTrigger trigger;
    private final String targetId;
    /**
     * The value is stored as given with no range check; a zero or negative delay is not rejected
     * here.
     */
    private final int delayTicks;
    /**
     * Null means no override; callers must handle null before use.
     */
    private final String message;
    private final List<Condition> conditions;

    /**
     * Creates a new route with all fields set.
     *
     * @param id         unique route identifier
     * @param enabled    whether the route is active
     * @param trigger    event that causes evaluation
     * @param targetId   ID of the target to transfer to
     * @param delayTicks delay in ticks before transferring
     * @param message    optional override message (may be null)
     * @param conditions ordered list of conditions
     */
    public Route(@NotNull String id,
                 boolean enabled,
                 @NotNull RouteTrigger trigger,
                 @NotNull String targetId,
                 int delayTicks,
                 @Nullable String message,
                 @NotNull List<Condition> conditions) {
        this.id = id;
        this.enabled = enabled;
        this.trigger = trigger;
        this.targetId = targetId;
        this.delayTicks = delayTicks;
        this.message = message;
        // The list is kept as given, not copied; the route is only as immutable as the list the
        // caller passes in.
        this.conditions = conditions;
    }

    /**
     * Returns the unique route ID.
     *
     * @return route id string
     */
    @NotNull
    public String getId() {
        return id;
    }

    /**
     * Returns whether this route is active.
     *
     * @return true if enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the trigger for this route.
     *
     * @return RouteTrigger
     */
    @NotNull
    public RouteTrigger getTrigger() {
        return trigger;
    }

    /**
     * Returns the target server ID to transfer the player to.
     *
     * @return target ID string
     */
    @NotNull
    public String getTargetId() {
        return targetId;
    }

    /**
     * Returns the delay in ticks before the transfer fires.
     *
     * @return delay ticks
     */
    public int getDelayTicks() {
        return delayTicks;
    }

    /**
     * Returns the optional override message for this route, or null.
     *
     * @return message string or null
     */
    @Nullable
    public String getMessage() {
        return message;
    }

    /**
     * Returns the ordered list of conditions of this route.
     *
     * @return condition list
     */
    @NotNull
    public List<Condition> getConditions() {
        return conditions;
    }
}
