/*
 * Parses routes.yml into Route objects kept in a list in the order of the section's keys, and
 * answers trigger queries by filtering that list. Each load clears the list first, so a reload
 * replaces every route. An entry with an unknown trigger or a blank target is skipped with a
 * warning. A bad condition only drops that condition, so its route still loads without it.
 * Disabled routes are stored and appear in getAllRoutes, but getRoutesForTrigger never returns
 * them.
 */
package com.example.transferx.core.config;

import com.example.transferx.core.route.Route;
import com.example.transferx.core.route.RouteTrigger;
import com.example.transferx.core.route.condition.Condition;
import com.example.transferx.core.route.condition.PermissionAbsentCondition;
import com.example.transferx.core.route.condition.PermissionPresentCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.jetbrains.annotations.NotNull;

/**
 * Loads all route definitions from routes.yml.
 * Returns routes filtered by trigger type in definition order.
 */
public final class RouteRegistry {

    private final List<Route> routes = new ArrayList<>();

    /**
     * Parses the routes section of routes.yml and populates the registry.
     *
     * @param cfg    Pre-loaded FileConfiguration.
     * @param logger Logger for warnings.
     */
    public void load(@NotNull FileConfiguration cfg, @NotNull Logger logger) {
        // Clearing first keeps a reload from piling new routes onto old ones.
        routes.clear();

        ConfigurationSection routesSection = cfg.getConfigurationSection("routes");
        // A missing section leaves the registry empty and is logged only at info level.
        if (routesSection == null) {
            logger.info("[TransferX] routes.yml has no 'routes' section — no routes loaded.");
            return;
        }

        for (String id : routesSection.getKeys(false)) {
            ConfigurationSection entry = routesSection.getConfigurationSection(id);
            // A key whose value is not a section is skipped without a warning.
            if (entry == null) continue;

            // A route without an enabled key counts as enabled.
            boolean enabled = entry.getBoolean("enabled", true);

            String triggerRaw = entry.getString("trigger");
            // A null result marks the trigger as unknown and the route is skipped.
            RouteTrigger trigger = RouteTrigger.parse(triggerRaw);
            if (trigger == null) {
                logger.warning("[TransferX] Route '" + id + "' has unknown trigger '" + triggerRaw + "' — skipping.");
                continue;
            }

            String targetId = entry.getString("target");
            // The target is only checked for presence, not against the server registry, so a route
            // may name a target that servers.yml lacks.
            if (targetId == null || targetId.isBlank()) {
                logger.warning("[TransferX] Route '" + id + "' is missing 'target' — skipping.");
                continue;
            }

            // The delay defaults to 0 ticks; message stays null when absent.
            int    delayTicks = entry.getInt("delay-ticks", 0);
            String message    = entry.getString("message");

            // An empty list is returned when conditions are absent or invalid, and the route is
            // still added.
            List<Condition> conditions = parseConditions(id, entry, logger);

            routes.add(new Route(id, enabled, trigger, targetId, delayTicks, message, conditions));
        }

        logger.info("[TransferX] Loaded " + routes.size() + " route(s).");
    }

    // ── Condition parsing ──────────────────────────────────────────

    private List<Condition> parseConditions(String routeId,
                                            ConfigurationSection entry,
                                            Logger logger) {
        List<Condition> result = new ArrayList<>();
        ConfigurationSection condSection = entry.getConfigurationSection("conditions");
        // No conditions section means no conditions, not an error.
        if (condSection == null) return result;

        // Only one type and permission pair is read, so a route gets at most one condition.
        String type = condSection.getString("type");
        String perm = condSection.getString("permission");
        if (type == null) return result;

        // Lower-casing lets a value such as PERMISSION_PRESENT match permission_present.
        switch (type.toLowerCase()) {
            case "permission_present" -> {
                if (perm == null || perm.isBlank()) {
                    logger.warning("[TransferX] Route '" + routeId + "' condition 'permission_present' is missing 'permission'.");
                    // This break leaves the switch without adding anything, so the route ends up
                    // with no condition.
                    break;
                }
                result.add(new PermissionPresentCondition(perm));
            }
            case "permission_absent" -> {
                if (perm == null || perm.isBlank()) {
                    logger.warning("[TransferX] Route '" + routeId + "' condition 'permission_absent' is missing 'permission'.");
                    break;
                }
                result.add(new PermissionAbsentCondition(perm));
            }
            // An unknown type is only warned about; the result stays empty.
            default -> logger.warning("[TransferX] Route '" + routeId + "' has unknown condition type '" + type + "'.");
        }
        return result;
    }

    // ── Query methods ──────────────────────────────────────────────

    /** Returns all enabled routes bound to the given trigger, in definition order. */
    public @NotNull List<Route> getRoutesForTrigger(@NotNull RouteTrigger trigger) {
        // A new list is built on each call, so callers can change it without touching the
        // registry.
        List<Route> result = new ArrayList<>();
        for (Route r : routes) {
            if (r.isEnabled() && r.getTrigger() == trigger) result.add(r);
        }
        return result;
    }

    public @NotNull List<Route> getAllRoutes() {
        // A read-only view of the live list, so it reflects later reloads.
        return Collections.unmodifiableList(routes);
    }
}
