/*
 * Handles the stats command by queuing a request for one player's statistics on the plugin
 * manager's central server connection. The player-only, online-mode and connection checks run in
 * that order, and each one answers the sender and stops. The target name is resolved against
 * online players when possible.
 */
package com.ixvedex.hungergames.command;

import com.ixvedex.hungergames.HungerGames;
import com.ixvedex.hungergames.lang.Localization;
import com.ixvedex.hungergames.net.packets.Packet14GetPlayerStats;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StatsCommandHandler implements CommandExecutor {
    private HungerGames plugin;

    public StatsCommandHandler(HungerGames plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String commandLabel, String[] args) {
        if (!(commandSender instanceof Player)) {
            commandSender.sendMessage(ChatColor.RED + Localization.get("player.only"));
            return true;
        }

        if (!plugin.getServer().getOnlineMode()) {
            commandSender.sendMessage(ChatColor.RED + "This is not allowed in offline/cracked servers");
            return true;
        }

        // When disconnected only a message is sent, and the method still reaches the return true
        // below.
        if (!plugin.getManager().isRunning()) {
            commandSender.sendMessage(ChatColor.DARK_RED + Localization.get("centralserver.noconnection"));
        } else {
            if (args.length < 1) {
                commandSender.sendMessage(ChatColor.RED + "Usage: /stats <playername>");
                return true;
            }

            // getPlayer matches a name prefix among online players, and getPlayerExact is a second
            // try; for example "Ste" may resolve to an online "Steve".
            Player p = plugin.getServer().getPlayer(args[0]);
            if (p == null) p = plugin.getServer().getPlayerExact(args[0]);
            String name;
            // Names with no online match are sent exactly as typed.
            if (p == null) name = args[0];
            else name = p.getName();

            // The packet carries both the requesting sender's name and the resolved target name.
            plugin.getManager().addToSendQueue(new Packet14GetPlayerStats(commandSender.getName(), name));
        }

        return true;
    }
}
