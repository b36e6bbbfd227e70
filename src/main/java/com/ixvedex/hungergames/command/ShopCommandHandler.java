/*
 * Handles the player shop command by turning its arguments into packets queued on the plugin
 * manager's central server connection. Console senders, offline-mode servers and a stopped manager
 * each get a message and stop first. With no arguments it queues a shop info request. With "buy
 * <name>" it resolves the reward and queues a purchase packet.
 */
package com.ixvedex.hungergames.command;

import com.ixvedex.hungergames.HungerGames;
import com.ixvedex.hungergames.lang.Localization;
import com.ixvedex.hungergames.net.packets.Packet6RequestShopInfo;
import com.ixvedex.hungergames.net.packets.Packet8BuyReward;
import com.ixvedex.hungergames.player.StartKit;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ShopCommandHandler implements CommandExecutor {
    private HungerGames plugin;

    public ShopCommandHandler(HungerGames plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        Player p = null;

        // Non-player senders get a message and leave p null, which the next check turns into an
        // early return.
        if (!(commandSender instanceof Player)) {
            commandSender.sendMessage(ChatColor.RED + Localization.get("player.only"));
        } else {
            p = (Player) commandSender;
        }

        if (p == null) {
            return true;
        }

        // In offline mode player names are not authenticated, and the packets below identify the
        // player only by name.
        if (!plugin.getServer().getOnlineMode()) {
            p.sendMessage(ChatColor.RED + "This is not allowed in offline/cracked servers");
            return true;
        }

        if (!plugin.getManager().isRunning()) {
            p.sendMessage(ChatColor.DARK_RED + Localization.get("centralserver.noconnection"));
        } else if (args.length > 0) {
            // First arguments other than buy fall through, so nothing is queued and no message is
            // shown.
            if (args[0].equalsIgnoreCase("buy")) {
                String reward;

                if (args.length < 2) {
                    p.sendMessage(ChatColor.RED + "/shop buy <name>");
                    return true;
                }

                // blockhats is matched case-insensitively before any kit lookup, so it wins over a
                // kit sharing that name.
                if (args[1].equalsIgnoreCase("blockhats")) {
                    reward = "blockhats";
                } else {
                    // Any other name must resolve to a start kit; the kit's own name() is sent,
                    // not the argument as typed.
                    StartKit kit = plugin.getGame().getStartKit(args[1]);
                    if (kit == null) {
                        p.sendMessage(ChatColor.RED + Localization.get("shop.unknown") + ": " + args[1]);
                        return true;
                    } else reward = kit.name();
                }

                plugin.getManager().addToSendQueue(new Packet8BuyReward(p.getName(), reward));
            }
        } else
            plugin.getManager().addToSendQueue(new Packet6RequestShopInfo(p.getName()));


        // Always true, so Bukkit never prints the command's usage text.
        return true;
    }
}
