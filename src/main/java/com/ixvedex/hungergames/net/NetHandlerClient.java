/*
 * Handles the replies that the central server sends to this game server and turns them into plugin
 * state or chat output. Each handle method overrides the base thread's default, which would only
 * log the packet as unhandled. Several handlers queue follow-up requests: a successful auth or
 * purchase asks for rewards masks, and a redeemed token asks for the "free" class list. The
 * replies to those requests come back through handleRewardsMask and handleClassList, which store
 * the results in the plugin's maps and lists.
 */
package com.ixvedex.hungergames.net;

import com.ixvedex.hungergames.GameStatus;
import com.ixvedex.hungergames.GameType;
import com.ixvedex.hungergames.HungerGames;
import com.ixvedex.hungergames.lang.Localization;
import com.ixvedex.hungergames.net.packets.Packet10Query;
import com.ixvedex.hungergames.net.packets.Packet11RewardsMask;
import com.ixvedex.hungergames.net.packets.Packet13RedeemToken;
import com.ixvedex.hungergames.net.packets.Packet1Auth;
import com.ixvedex.hungergames.net.packets.Packet2GetClassList;
import com.ixvedex.hungergames.net.packets.Packet3ClassList;
import com.ixvedex.hungergames.net.packets.Packet7RewardsInfo;
import com.ixvedex.hungergames.net.packets.Packet8BuyReward;
import com.ixvedex.hungergames.net.packets.Packet9RequestQuery;
import com.ixvedex.hungergames.player.StartKit;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class NetHandlerClient extends NetHandlerThread {
	
	private HungerGames plugin;
	
	/**
	 * Creates an NetHandlerClient instance.
	 * 
	 * @param manager
	 * @param plugin
	 */
	public NetHandlerClient(NetManager manager, HungerGames plugin) {
		super(manager);
		this.plugin = plugin;
	}
	
	public void handleAuth(Packet1Auth packet) {
		// Only response 15 goes on; any other value prints a localized console message chosen by
		// its value and stops, with no players told.
		if(packet.response != 15) {
			if(packet.response == 13) {
				System.err.println("\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
				System.err.println(Localization.get("centralserver.invalidrequest"));
				System.err.println("\n\n\n\n\n");
			}else if(packet.response == 14) {
				System.err.println("\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
				String outdated = Localization.get("centralserver.outdated");
				outdated = outdated.replaceAll("%url%", "http://updates.example");
				System.err.println(outdated);
				System.err.println("\n\n\n\n\n");
			}else if(packet.response == 16) {
				System.err.println("\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
				System.err.println(Localization.get("centralserver.maintenance"));
				System.err.println("\n\n\n\n\n");
			}else {
				System.err.println("\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
				System.err.println(Localization.get("centralserver.unknownerror"));
				System.err.println("\n\n\n\n\n");
			}
			return;
		}
		System.out.println("[HungerGames] " + Localization.get("centralserver.established"));
		for(Player p : plugin.getServer().getOnlinePlayers()) {
			// Requests each online player's rewards mask now that the link is up; the replies are
			// stored by handleRewardsMask.
			plugin.getManager().addToSendQueue(new Packet11RewardsMask(p.getName()));
		}
		plugin.getServer().broadcastMessage(ChatColor.DARK_GREEN + Localization.get("centralserver.established"));
	}
	
	public void handleClassList(Packet3ClassList packet) {
		ArrayList<StartKit> kits = new ArrayList<StartKit>();
		for(String className : packet.classes) {
			StartKit kit = null;
			// Class names that the game has no StartKit for are skipped, so the stored list may be
			// shorter than the packet's list.
			if((kit = plugin.getGame().getStartKit(className)) == null) {
				continue;
			}
			if(packet.username.equals("free")) {
				System.out.println(kit.name());
			}
			kits.add(kit);
		}
		// The reserved name "free" marks the list of kits open to everyone; any other name stores
		// that player's unlocked kits, replacing the earlier list.
		if(packet.username.equals("free")) {
			plugin.freeKits = kits;
		}else {
			plugin.playerKits.put(packet.username, kits);
		}
	}
	
	public void handleRewardsInfo(Packet7RewardsInfo packet) {
		Player player = plugin.getServer().getPlayerExact(packet.name);
		// Replies for players who have gone offline are dropped.
		if(player == null) {
			return;
		}
		player.sendMessage(new String[] {
			ChatColor.GOLD + "/ " + ChatColor.DARK_GREEN + Localization.get("rewards.title"),
			ChatColor.GOLD + "|  " + ChatColor.DARK_GREEN + "-------"
		});
		String playerInfo = Localization.get("rewards.playerinfo");
		playerInfo = playerInfo.replaceAll("%kills%", ChatColor.GRAY + "" + packet.kills + (packet.kills == 1 ? Localization.get("player.kills.singular") : Localization.get("player.kills.plural")) + ChatColor.DARK_GRAY);
		playerInfo = playerInfo.replaceAll("%wins%", ChatColor.GRAY + "" + packet.wins + (packet.wins == 1 ? Localization.get("player.wins.singular") : Localization.get("player.wins.plural")));
		String pointsInfo = Localization.get("rewards.pointsinfo");
		pointsInfo = pointsInfo.replaceAll("%points%", ChatColor.DARK_GREEN + "" + packet.points + Localization.get("rewards.points") + ChatColor.DARK_GRAY);
		player.sendMessage(new String[] {
			ChatColor.GOLD + "|  " + ChatColor.DARK_GRAY + playerInfo,
			ChatColor.GOLD + "|  " + ChatColor.DARK_GRAY + pointsInfo
		});
		// get all unpurchased classes
		ArrayList<StartKit> kits = new ArrayList<StartKit>();
		// Starts from every allowed kit and removes those the player may already use, leaving the
		// ones still for sale.
		Collections.addAll(kits, plugin.getGame().allowedKits);
		for(StartKit kit : plugin.getGame().allowedKits) {
			if(plugin.isKitAllowed(player, kit)) {
				kits.remove(kit);
			}
		}
		if(kits.size() > 0) {
			String classReward = "";
			for(int i = 0; i < kits.size(); i++) {
				classReward += kits.get(i).name();
				if(i + 1 < kits.size()) {
					classReward += ", ";
				}
				// The first break comes after index 3 and the later ones after every third kit:
				// five kits A to E give "A, B, C, D, " and "E" as two lines.
				if(i % 3 == 0 && i != 0) {
					classReward += "\n";
				}
			}
			String[] classRewardLines = classReward.split("\n");
			// The price is green when the player has at least 5 points and red otherwise; the
			// first line of names shares the price line, and the other lines are indented under
			// it.
			player.sendMessage(ChatColor.GOLD + "|  " + (packet.points >= 5 ? ChatColor.GREEN : ChatColor.RED) + "5 " + Localization.get("rewards.points").toLowerCase() + ChatColor.YELLOW + classRewardLines[0]);
			for(int i = 1; i < classRewardLines.length; i++) {
				player.sendMessage(ChatColor.GOLD + "|              " + ChatColor.YELLOW + classRewardLines[i]);
			}
			player.sendMessage(ChatColor.GOLD + "|  /rewards buy <classname>");
		}
		// Filled by handleRewardsMask, which runs after the mask requests sent on auth and after
		// each purchase.
		int mask = plugin.playerRewardsMask.get(player.getName());
		// bit 1: block hats already purchased
		if((mask & 1) == 0) {
			player.sendMessage(ChatColor.GOLD + "|");
			// Same colouring rule as the class price, at 10 points.
			player.sendMessage(ChatColor.GOLD + "|  " + (packet.points >= 10 ? ChatColor.GREEN : ChatColor.RED) + "10 " + Localization.get("rewards.points").toLowerCase() + ChatColor.YELLOW + "/hat (block hats)");
			player.sendMessage(ChatColor.GOLD + "|  /rewards buy blockhats");
		}
		player.sendMessage(ChatColor.GOLD + "\\");
	}
	
	public void handleBuyReward(Packet8BuyReward packet) {
		Player player = plugin.getServer().getPlayerExact(packet.playerName);
		if(player == null) {
			return;
		}
		// Response values other than 13, 17 and 15 show no message, but the refresh below still
		// runs.
		if(packet.response == 13) {
			player.sendMessage(ChatColor.RED + Localization.get("rewards.notenoughpoints"));
		}else if(packet.response == 17) {
			player.sendMessage(ChatColor.RED + Localization.get("rewards.alreadypurchased")); 
		}else if(packet.response == 15) {
			player.sendMessage(ChatColor.GREEN + Localization.get("rewards.success"));
		}
		// Refreshes the player's unlocked classes and rewards mask after every purchase reply,
		// whatever its result.
		plugin.retrieveUnlockedClasses(player.getName());
		plugin.getManager().addToSendQueue(new Packet11RewardsMask(player.getName()));
	}
	
	public void handleRequestQuery(Packet9RequestQuery packet) {
		// No reply is sent when "server-listed" is false (it defaults to true) or when the
		// whitelist is on.
		if(!plugin.getConfig().getBoolean("server-listed", true) || plugin.getServer().hasWhitelist()) {
			return;
		}
		String address = plugin.getIP();
		// The port is appended only when it is not 25565; port 25566 gives "host:25566".
		address += (plugin.getServer().getPort() != 25565 ? ":" + plugin.getServer().getPort() : "");
		int playerLimit;
		if(plugin.getGameType() != GameType.MAPLOADER || plugin.getStatus() == GameStatus.GENERATING_WORLDS) {
			playerLimit = plugin.getServer().getMaxPlayers();
		}else{
			// After world generation in map-loader mode the limit is the smaller of the spawn
			// point count and the server maximum: 24 spawn points with 20 slots gives 20.
			playerLimit = Math.min(plugin.getMapInfo().getSpawnPoints().size(), plugin.getServer().getMaxPlayers());
		}
		String status;
		// Stays "???" while worlds generate or when the status is none of those checked.
		String map = "???";
		if(plugin.getStatus() == GameStatus.GENERATING_WORLDS) {
			status = Localization.get("plugin.preparing");
		}else if(plugin.getStatus() == GameStatus.STANDBY) {
			status = Localization.get("plugin.lobby") + ": " + plugin.getGame().getTimeBeforeStart();
			map = plugin.getGameType() == GameType.CLASSIC ? Localization.get("plugin.classicmode") : plugin.getMapInfo().getMapName();
		}else if(plugin.getStatus() == GameStatus.GAME_IN_PROGRESS) {
			status = "Game in progress.";
			map = plugin.getGameType() == GameType.CLASSIC ? Localization.get("plugin.classicmode") : plugin.getMapInfo().getMapName();
		}else {
			status = "???";
		}
		// Fields are joined by ";" as address, online/limit, status and map, for example
		// "host;3/20;<status>;<map>".
		getManager().addToSendQueue(new Packet10Query(address + ";" + plugin.getServer().getOnlinePlayers().length + "/" + playerLimit + ";" + status + ";" + map));
	}
	
	public void handleRewardsMask(Packet11RewardsMask packet) {
		plugin.playerRewardsMask.put(packet.playerName, packet.mask);
	}
	
	public void handleRedeemToken(Packet13RedeemToken packet) {
		// Every response other than 13 shows the success text, but only 15 triggers the refresh
		// below.
		String message = packet.response == 13 ? ChatColor.RED + "Invalid token" : ChatColor.GREEN + "Token redeemed";
		if(packet.response == 15) {
			// Asks for the "free" class list again; handleClassList replaces the stored free kits
			// when it arrives.
			getManager().addToSendQueue(new Packet2GetClassList("free"));
		}
		for(Player p : plugin.getServer().getOnlinePlayers()) {
			if(p.isOp()) {
				p.sendMessage(message);
			}
		}
		plugin.getServer().getConsoleSender().sendMessage(message);
	}
	
}
