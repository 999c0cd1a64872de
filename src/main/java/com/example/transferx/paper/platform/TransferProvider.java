/*
 * Contract for moving a player to another host and port and reporting whether the server supports
 * it.
 */
package com.example.transferx.paper.platform;

import com.example.transferx.api.TransferResult;
import com.example.transferx.api.TransferTarget;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public interface TransferProvider {

    @NotNull
    TransferResult transfer(@NotNull Player player, @NotNull TransferTarget target);

    boolean isSupported();
}
