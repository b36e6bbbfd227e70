/*
 * Lets a server operator redeem a token. The first argument is queued as a Packet13RedeemToken on
 * the plugin's manager, but only while the manager reports it is running.
 */
package com.ixvedex.hungergames.command;

import com.ixvedex.hungergames.HungerGames;
import com.ixvedex.hungergames.lang.Localization;
import com.ixvedex.hungergames.net.packets.Packet13RedeemToken;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class RedeemCommandHandler implements CommandExecutor{
	
	private HungerGames plugin ;
	public RedeemCommandHandler(HungerGames plugin){
		this.plugin = plugin ;
	}

	public boolean onCommand(CommandSender commandSender, Command command, String commandLabel, String[] args) {
		if(!commandSender.isOp()){
			commandSender.sendMessage(ChatColor.RED + "Only server operators can do this");
			return true ;
		}
		if(args.length < 1){
			commandSender.sendMessage(ChatColor.RED + "/redeem <token>");
			return true ;
		}
		// When the manager is not running, nothing is queued and the sender is told there is no
		// connection.
		if(!plugin.getManager().isRunning()) {
			commandSender.sendMessage(ChatColor.DARK_RED + Localization.get("centralserver.noconnection"));
			return true;
		}
		// Only the first argument is sent; any further arguments are ignored, and no confirmation
		// is sent here.
		plugin.getManager().addToSendQueue(new Packet13RedeemToken(args[0]));
		return true;
	}

}
