// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.command;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A command that a plug-in declares in its plugin.yml.
 */
public final class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter completer;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /** Runs the executor, if one is set. */
    public void execute(@NotNull CommandSender sender, @NotNull String label, @NotNull String[] args) {
        // Unlike Bukkit, there is no permission check, and false shows no usage.
        if (executor != null) executor.onCommand(sender, this, label, args);
    }

    /** What the tab completer offers, empty without one. */
    public @NotNull List<String> tabComplete(@NotNull CommandSender sender, @NotNull String label,
                                             @NotNull String[] args) {
        List<String> offers = completer == null ? null : completer.onTabComplete(sender, this, label, args);
        return offers == null ? List.of() : offers;
    }
}
