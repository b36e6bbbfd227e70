/*
 * Runs one hunger games round as a state machine that advances by one on each call to tick, which
 * the messages read as seconds, and branches on the plugin's GameStatus. In STANDBY it counts down
 * while at least two players are online, then startGame builds a PlayerContext for each player in
 * the standby world and moves them to the arena. In GAME_IN_PROGRESS each tick runs down the
 * invincibility, compass and map-loader release counters, ticks every context and drops removed
 * ones, and ends the round when one context or none is left. Kits chosen in chosenClasses are
 * applied only in CLASSIC games.
 */
package com.ixvedex.hungergames;

import com.ixvedex.hungergames.lang.Localization;
import com.ixvedex.hungergames.net.packets.Packet5AddWin;
import com.ixvedex.hungergames.player.PlayerContext;
import com.ixvedex.hungergames.player.StartKit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class Game {
	
	private HungerGames plugin;
	
	private ArrayList<PlayerContext> playerContexts = new ArrayList<PlayerContext>();
	
	/**
	 * Keyed by Player object; read in tick for kit reminders and in startGame to equip classic
	 * players.
	 */
	private HashMap<Player, StartKit> chosenClasses = new HashMap<Player, StartKit>();
	
	/**
	 * Holds player names, so each name is reset at most once by registerPlayer.
	 */
	private ArrayList<String> registeredPlayers = new ArrayList<String>();
	
	/**
	 * timeBeforeStart is the lobby countdown and is later reused as the map-loader release
	 * countdown; timeBeforeCompasses at -1 means no compass handout is pending.
	 */
	private int timeBeforeStart, timeBeforeCompasses;
	
	/**
	 * Set once at the end of startGame and sent with the win packet, so it counts entrants rather
	 * than survivors.
	 */
	private int startingPlayers = 0;
	
	/**
	 * Stays at -1 in map-loader rounds, which tick skips because it only counts down while above
	 * zero.
	 */
	public int invincibilityTimer;
	
	/**
	 * True from construction in CLASSIC; in MAPLOADER it turns true only when the release
	 * countdown reaches zero.
	 */
	private boolean hasStarted;
	
	public Game(HungerGames plugin) {
		this.plugin = plugin;
		// The extra one is consumed before the first announcement, e.g. with 5 minutes the value
		// is 301 and the first tick announces 300, a full minute.
		timeBeforeStart = (plugin.MINUTES_BETWEEN_GAMES*60)+1;
		// Compasses are handed out 300 ticks into a map-loader round; -1 disables the handout for
		// classic.
		timeBeforeCompasses = plugin.getGameType() == GameType.MAPLOADER ? 60*5 : -1;
		hasStarted = plugin.getGameType() == GameType.CLASSIC;
	}
	
	public ArrayList<PlayerContext> getPlayerContexts() {
		return playerContexts;
	}
	
	public HashMap<Player, StartKit> getChosenClasses() {
		return chosenClasses;
	}
	
	public boolean hasStarted() {
		return hasStarted;
	}
	
	public PlayerContext getContextForPlayer(Player p) {
		for (PlayerContext context : playerContexts) {
			// Matches by name rather than object identity; returns null for a player outside the
			// round.
			if (context.getPlayer().getName().equals(p.getName())) return context;
		}
		return null;
	}
	
	public void registerPlayer(Player p) {
		if (!registeredPlayers.contains(p.getName())) {
			registeredPlayers.add(p.getName());
			resetPlayer(p);
		}
	}
	
	public void tick() {
		if (plugin.getStatus() == GameStatus.STANDBY) {
			// With one player or none online the countdown pauses at its current value rather than
			// resetting.
			if (plugin.getServer().getOnlinePlayers().length > 1) {
				timeBeforeStart = timeBeforeStart - 1;
				if (timeBeforeStart > 0) {
					// Every 30 ticks, classic players without a chosen kit are reminded to pick
					// one.
					if (timeBeforeStart % 30 == 0) {
						for (Player p : plugin.getServer().getOnlinePlayers()) {
							if (chosenClasses.get(p) == null && plugin.getGameType() == GameType.CLASSIC) {
								p.sendMessage(ChatColor.GOLD + Localization.get("kit.reminder"));
							}
						}
					}
				}
				// The return skips the countdown announcement on the tick the game starts.
				if (timeBeforeStart <= 0) {
					startGame();
					return;
				}
				announceTimeBeforeStart();
			}
		}
		else if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS) {
			// Decrement comes before the announcement, so a start value of 121 first announces
			// 120.
			if (invincibilityTimer > 0) {
				invincibilityTimer = invincibilityTimer - 1;
				announceInvincibility();
			}
			// At zero the compasses are given once and the counter drops to -1, after which
			// neither branch runs again.
			if (timeBeforeCompasses > 0) timeBeforeCompasses = timeBeforeCompasses - 1;
			else if (timeBeforeCompasses == 0) {
				timeBeforeCompasses = timeBeforeCompasses - 1;
				for (PlayerContext context : plugin.getGame().getPlayerContexts()) {
					context.getPlayer().getInventory().addItem(new ItemStack(Material.COMPASS));
				}
				plugin.getServer().broadcastMessage(ChatColor.YELLOW + Localization.get("compass.given"));
			}
			
			// Map-loader release countdown: startGame sets it to 9, so numbers are broadcast at 5,
			// 4, 3, 2 and 1 and nothing at 9 to 6.
			if (!hasStarted && timeBeforeStart > 0) {
				if (timeBeforeStart % 5 == 0 || timeBeforeStart < 5) {
					if (timeBeforeStart == 10) {
						String timestring = Localization.get("round.timebeforestart");
						timestring = timestring.replaceAll("%time%", 10+" "+Localization.get("time.seconds"));
						plugin.getServer().broadcastMessage(ChatColor.DARK_GREEN+timestring);
					}
					else plugin.getServer().broadcastMessage(ChatColor.DARK_GREEN+""+timeBeforeStart);
				}
				timeBeforeStart = timeBeforeStart - 1;
			}
			else if (!hasStarted && timeBeforeStart == 0) {
				plugin.getServer().broadcastMessage(ChatColor.DARK_GREEN+Localization.get("round.go"));
				this.hasStarted = true;
				if (plugin.getMapInfo().getStartBlockLocation() != null) {
					plugin.arenaWorld.getBlockAt(plugin.getMapInfo().getStartBlockLocation()).setType(Material.getMaterial(plugin.getMapInfo().getStartBlockID()));
				}
			}
			
			// Removals are gathered first and applied after the loop, because removing from the
			// list while iterating it would throw ConcurrentModificationException.
			ArrayList<PlayerContext> toRemove = new ArrayList<PlayerContext>();
			for (PlayerContext p : playerContexts) {p.onTick(); if (p.isRemoved()) toRemove.add(p);}
			playerContexts.removeAll(toRemove);
			// Exactly one remaining context ends the round with a winner; if the last players are
			// removed on the same tick, the round ends without one.
			if (playerContexts.isEmpty()) plugin.prepareNewRound();
			else if (playerContexts.size() == 1) {
				Player winner = playerContexts.get(0).getPlayer();
				String announceWin = Localization.get("announce.player.won");
				announceWin = announceWin.replaceAll("%name%", winner.getName());
				plugin.getAnnounceUtils().announceMessage(ChatColor.GOLD+"[HungerGames] "+announceWin);
				// The win is queued with the entrant count before the winner is kicked and the
				// round reset.
				plugin.getManager().addToSendQueue(new Packet5AddWin(winner.getName(), startingPlayers));
				winner.kickPlayer(ChatColor.DARK_GREEN+Localization.get("player.won"));
				plugin.prepareNewRound();
			}
		}
	}
	
	public void announceTimeBeforeStart() {
		// Announces at each full minute, at 45, 30 and 15, and at every value of 10 or below; full
		// minutes also go out through the plugin's announcer.
		if (timeBeforeStart % 60 == 0 || timeBeforeStart == 45 || timeBeforeStart == 30 || timeBeforeStart == 15 || timeBeforeStart <= 10) {
			if (timeBeforeStart % 60 == 0) {
				String announceTime = Localization.get("announce.starttime");
				announceTime = announceTime.replaceAll("%time%", getTimeBeforeStart());
				plugin.getAnnounceUtils().announceMessage(ChatColor.GOLD+"[HungerGames] "+announceTime);
			}
			String startsInMessage = Localization.get("round.timebeforestart");
			startsInMessage = startsInMessage.replaceAll("%time%", getTimeBeforeStart());
			plugin.getServer().broadcastMessage(ChatColor.BLUE+startsInMessage);
		}
	}
	
	public void announceInvincibility() {
		// Above 60 only whole minutes are announced, below 60 every 15 ticks, and each of the last
		// ten; from 121 that gives 120, 60, 45, 30, 15, then 10 down to 0, where the text reads as
		// expired.
		if ((invincibilityTimer >= 60 && invincibilityTimer%60==0) || (invincibilityTimer < 60 && invincibilityTimer%15==0) || invincibilityTimer <= 10) {
			plugin.getServer().broadcastMessage(ChatColor.GREEN+getInvincibilityTimer());
		}
	}
	
	public void startGame() {
		plugin.getServer().broadcastMessage(Localization.get("round.start"));
		
		if (plugin.getGameType() == GameType.CLASSIC) {
			// 121 rather than 120 because tick decrements before announcing, so the first message
			// shows two minutes.
			invincibilityTimer = 121;
			this.hasStarted = true;
		}
		else {
			invincibilityTimer = -1;
		}
		plugin.setStatus(GameStatus.GAME_IN_PROGRESS);
		// The list is replaced, so only players standing in the standby world at this moment take
		// part.
		playerContexts = new ArrayList<PlayerContext>();
		for (Player p : plugin.standbyWorld.getPlayers()) {
			PlayerContext context = new PlayerContext(this, p);
			playerContexts.add(context);
			resetPlayer(p);
			
			if (plugin.getGameType() == GameType.CLASSIC) {
				StartKit kit = chosenClasses.get(p);
				if (kit != null) {
					kit.setupPlayer(p);
					context.setKit(kit);
					String kitMessage = Localization.get("kit.started");
					kitMessage = kitMessage.replaceAll("%kit%", kit.name());
					p.sendMessage(ChatColor.BLUE+kitMessage);
				}
				else p.getInventory().addItem(new ItemStack(Material.COMPASS, 1));
				// Every classic player goes to the arena, with a kit or with only a compass.
				p.teleport(plugin.arenaWorld.getSpawnLocation());
			}
			else {
				// Each player takes a random spawn point, which is then no longer available
				int spawnPoint = new Random().nextInt(plugin.getMapInfo().getSpawnPoints().size());
				// The spawn list must hold at least one point per player, since Random.nextInt
				// rejects a bound of zero.
				Location spawnLoc = plugin.getMapInfo().getSpawnPoints().get(spawnPoint);
				spawnLoc.setWorld(plugin.arenaWorld);
				context.setSpawnPoint(spawnLoc);
				// Removing from the map info's own list consumes the point, so it is no longer
				// available to later calls.
				plugin.getMapInfo().getSpawnPoints().remove(spawnPoint);
				p.teleport(context.getSpawnPoint());
				// Arms the release countdown that tick runs while hasStarted is false; it is set
				// once per player but always to the same value.
				timeBeforeStart = 9;
			}
		}
		startingPlayers = playerContexts.size();
		// The arena is set to time zero and every non-player living entity is killed before play
		// begins.
		plugin.arenaWorld.setTime(0);
		for (LivingEntity e : plugin.arenaWorld.getLivingEntities()) {
			if (!(e instanceof Player)) e.setHealth(0);
		}
	}
	
	/**
	 * Strips inventory, armour, fire and potion effects, restores full health and food, sets
	 * survival mode and makes every online player visible again.
	 */
	public void resetPlayer(Player p) {
		p.getInventory().clear();
		p.getInventory().setArmorContents(new ItemStack[]{null, null, null, null});
		p.setHealth(20);
		p.setFoodLevel(20);
		p.setSaturation(1.2f);
		p.setLevel(0);
		p.setGameMode(GameMode.SURVIVAL);
		p.setFireTicks(0);
		Collection<PotionEffect> effects = p.getActivePotionEffects();
		for (Player player : plugin.getServer().getOnlinePlayers()) {
			p.showPlayer(player);
		}
		for (PotionEffect effect : effects) {
			p.removePotionEffect(effect.getType());
		}
	}
	
	public String getTimeBeforeStart() {
		// Fewer than two online players yields the waiting text; above 120 minutes are floored,
		// e.g. 179 gives 2 minutes, 61 to 120 always read as 2 minutes, and zero or below reads as
		// starting.
		if (plugin.getServer().getOnlinePlayers().length < 2) return Localization.get("plugin.waiting");
		else if (timeBeforeStart > 120) return (timeBeforeStart/60)+" "+Localization.get("time.minutes");
		else if (timeBeforeStart <= 120 && timeBeforeStart > 60) return 2+" "+Localization.get("time.minutes");
		else if (timeBeforeStart > 1) return timeBeforeStart+" "+Localization.get("time.seconds");
		else if (timeBeforeStart == 1) return 1+" "+Localization.get("time.second");
		else return Localization.get("plugin.starting");
	}
	
	public String getInvincibilityTimer() {
		String timeMessage = Localization.get("invincibility.time");
		// Minutes are floored, e.g. 119 would read as 1 minute, though announcements above 60 only
		// fall on exact multiples of 60.
		if (invincibilityTimer > 60) {
			timeMessage = timeMessage.replaceAll("%time%", (invincibilityTimer/60)+" "+Localization.get("time.minutes"));
			return timeMessage;
		}
		else if (invincibilityTimer == 60) {
			timeMessage = timeMessage.replaceAll("%time%", 60+" "+Localization.get("time.seconds"));
			return timeMessage;
		}
		else if (invincibilityTimer > 1) {
			timeMessage = timeMessage.replaceAll("%time%", invincibilityTimer+" "+Localization.get("time.seconds"));
			return timeMessage;
		}
		else if (invincibilityTimer == 1) {
			timeMessage = timeMessage.replaceAll("%time%", 1+" "+Localization.get("time.second"));
			return timeMessage;
		}
		else return Localization.get("invincibility.expired");
	}
	
	public void announceRemoval(Player p, String reason) {
		for (PlayerContext context : playerContexts) {
			if (!context.isRemoved()) {
				Player player = context.getPlayer();
				// A zero-power explosion ten blocks above each player still in the round marks the
				// removal.
				plugin.arenaWorld.createExplosion(player.getLocation().add(0D, 10D, 0D), 0);
			}
		}
		// A null reason produces the explosions with no chat message.
		if (reason != null) {
			String eliminatedMessage = Localization.get("player.eliminated");
			eliminatedMessage = eliminatedMessage.replaceAll("%name%", p.getName());
			plugin.getServer().broadcastMessage(ChatColor.GOLD+eliminatedMessage+": "+reason);
		}
	}
	
	public StartKit getStartKit(String arg) {
		// Case-insensitive match on the kit's enum name; returns null when nothing in allowedKits
		// matches.
		for (StartKit kit : allowedKits) {
			if (kit.name().equalsIgnoreCase(arg)) {
				return kit;
			}
		}
		return null;
	}
	
	public void listAllowedKits(Player p) {
		String freeKitString = ChatColor.YELLOW+Localization.get("kit.free")+" ";
		String unlockedKitString = ChatColor.YELLOW+Localization.get("kit.unlocked")+" ";
		String lockedKitString = ChatColor.YELLOW+Localization.get("kit.lockedlist")+" ";
		boolean freeKitMoreThanOne = false, unlockedKitMoreThanOne = false, lockedKitMoreThanOne = false;
		for (StartKit kit : allowedKits) {
			// Free kits go to the free list whether or not the player has unlocked them; each flag
			// only decides whether a comma separator is needed, so an empty category prints just
			// its heading.
			if (plugin.isFreeKit(kit)) {
				if (!freeKitMoreThanOne) {
					freeKitString += ChatColor.DARK_AQUA+kit.name();
					freeKitMoreThanOne = true;
				} else freeKitString += ChatColor.WHITE+", "+ChatColor.DARK_AQUA+kit.name();
			} else {
				if (plugin.isKitAllowed(p,kit)) {
					if (!unlockedKitMoreThanOne) {
						unlockedKitString += ChatColor.DARK_AQUA+kit.name();
						unlockedKitMoreThanOne = true;
					} else unlockedKitString += ChatColor.WHITE+", "+ChatColor.DARK_AQUA+kit.name();
				} else {
					if (!lockedKitMoreThanOne) {
						lockedKitString += ChatColor.RED+kit.name();
						lockedKitMoreThanOne = true;
					} else lockedKitString += ChatColor.WHITE+", "+ChatColor.RED+kit.name();
				}
			}
		}
		p.sendMessage(ChatColor.GOLD+"/ Hunger Games - Kits");
		p.sendMessage(freeKitString);
		p.sendMessage(unlockedKitString);
		p.sendMessage(lockedKitString);
		p.sendMessage(ChatColor.GOLD+Localization.get("kit.moreinfo").replaceAll("%command%", "/kit info <kit>"));
		p.sendMessage(ChatColor.GOLD+Localization.get("kit.choose").replaceAll("%command%", "/kit <kit>"));
		p.sendMessage(ChatColor.GOLD+Localization.get("kit.unlock").replaceAll("%command%", "/rewards"));
		p.sendMessage(ChatColor.GOLD+"\\");
	}
	
	/**
	 * Order here sets the order kits appear in listAllowedKits.
	 */
	public final StartKit[] allowedKits = {
										   StartKit.DWARF,
										   StartKit.ARCHER,
										   StartKit.BARBARIAN,
										   StartKit.CRAZED_DOG_MAN,
										   StartKit.FISHERMAN,
										   StartKit.JOE_THE_PYRO,
										   StartKit.SCOUT,
										   StartKit.SWORDSMAN,
										   StartKit.MINER
	};

}
