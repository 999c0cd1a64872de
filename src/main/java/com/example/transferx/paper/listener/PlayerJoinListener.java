package com.example.transferx.paper.listener;

import com.example.transferx.api.TransferResult;
import com.example.transferx.api.TransferService;
import com.example.transferx.core.config.MainConfig;
import com.example.transferx.core.config.RouteRegistry;
import com.example.transferx.core.message.MessageService;
import com.example.transferx.core.route.Route;
import com.example.transferx.core.route.RouteTrigger;
import com.example.transferx.paper.startup.ConfigSafetyChecker;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * On join: warns admins when this server does not accept transfers, then runs the first matching
 * join route of routes.yml.
 */
public final class PlayerJoinListener implements Listener {

    /** Players holding it are warned on join when the safety check failed. */
    public static final String ADMIN_PERMISSION = "transferx.admin";

    private final JavaPlugin plugin;
    private final RouteRegistry routeRegistry;
    private final TransferService transferService;
    private final MainConfig config;
    private final MessageService messageService;
    private final ConfigSafetyChecker safetyChecker;

    public PlayerJoinListener(@NotNull JavaPlugin plugin,
                              @NotNull RouteRegistry routeRegistry,
                              @NotNull TransferService transferService,
                              @NotNull MainConfig config,
                              @NotNull MessageService messageService,
                              @NotNull ConfigSafetyChecker safetyChecker) {
        this.plugin = plugin;
        this.routeRegistry = routeRegistry;
        this.transferService = transferService;
        this.config = config;
        this.messageService = messageService;
        this.safetyChecker = safetyChecker;
    }

    @EventHandler
    public void onJoin(@NotNull PlayerJoinEvent event) {
        Player player = event.getPlayer();

        if (!safetyChecker.isAcceptingTransfers() && player.hasPermission(ADMIN_PERMISSION)) {
            messageService.sendAcceptTransfersDisabledWarning(player);
        }

        // A player who arrived by transfer is not sent on, so two servers cannot bounce them.
        if (config.isPreventTransferLoop() && player.isTransferred()) return;

        // The first route, in file order, whose conditions all hold fires; the rest are not tried.
        for (Route route : routeRegistry.getRoutesForTrigger(RouteTrigger.JOIN)) {
            if (route.getConditions().stream().allMatch(c -> c.evaluate(player))) {
                plugin.getServer().getScheduler().runTaskLater(plugin,
                        () -> runRoute(player, route), route.getDelayTicks());
                return;
            }
        }
    }

    private void runRoute(Player player, Route route) {
        if (!player.isOnline()) return;
        if (route.getMessage() != null) {
            player.sendMessage(MiniMessage.miniMessage().deserialize(route.getMessage()));
        }
        TransferResult result = transferService.transfer(player, route.getTargetId());
        if (!result.isSuccess()) {
            plugin.getLogger().warning("[TransferX] Route '" + route.getId() + "' failed for "
                    + player.getName() + ": " + result.getStatus());
        }
    }
}
