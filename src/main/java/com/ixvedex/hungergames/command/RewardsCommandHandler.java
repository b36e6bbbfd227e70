/*
 * Player-only front end for rewards that only queues packets on the plugin's manager. With no
 * arguments it queues a Packet6RequestRewards for the player. "buy <name>" queues a
 * Packet8BuyReward naming either "blockhats" or a start kit. Nothing is queued while the manager
 * is not running, and the handler sends no confirmation of its own.
 */
package com.ixvedex.hungergames.command;

import com.ixvedex.hungergames.HungerGames;
import com.ixvedex.hungergames.lang.Localization;
import com.ixvedex.hungergames.net.packets.Packet6RequestRewards;
import com.ixvedex.hungergames.net.packets.Packet8BuyReward;
import com.ixvedex.hungergames.player.StartKit;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RewardsCommandHandler implements CommandExecutor {

    private HungerGames plugin;

    public RewardsCommandHandler(HungerGames plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        Player p = null;
        if (!(commandSender instanceof Player)) {
            commandSender.sendMessage(ChatColor.RED + Localization.get("player.only"));
        } else {
            p = (Player) commandSender;
        }
        if (p == null) {
            return true;
        }
        // The connection is checked before any argument parsing, so usage errors are not shown
        // while it is down.
        if (!plugin.getManager().isRunning()) {
            p.sendMessage(ChatColor.DARK_RED + Localization.get("centralserver.noconnection"));
        } else {
            // Arguments other than "buy" are silently ignored.
            if (args.length > 0) {
                if(args[0].equalsIgnoreCase("buy")){
                    if(args.length < 2){
                        p.sendMessage(ChatColor.RED + "/rewards buy <name>");
                        return true;
                    }
                    String reward;
                    // "blockhats" matches in any case but is always sent in lower case. It is
                    // tested before the kit lookup, so a kit with that name cannot be bought here.
                    if(args[1].equalsIgnoreCase("blockhats")){
                        reward = "blockhats";
                    }else{
                        StartKit kit = plugin.getGame().getStartKit(args[1]);
                        if (kit == null) {
                            p.sendMessage(ChatColor.RED + Localization.get("rewards.unknown") + ": " + args[1]);
                            return true;
                        }
                        // The reward is sent as the kit's own name rather than the text the player
                        // typed.
                        reward = kit.name();
                    }
                    plugin.getManager().addToSendQueue(new Packet8BuyReward(p.getName(), reward));
                }
            } else {
                plugin.getManager().addToSendQueue(new Packet6RequestRewards(p.getName()));
            }
        }
        return true;
    }
}
