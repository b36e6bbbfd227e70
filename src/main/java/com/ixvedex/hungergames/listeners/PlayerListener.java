/*
 * Applies game-phase rules to players through Bukkit events, reading the plugin's current status
 * on each event rather than tracking it here. In STANDBY it greets and registers joining players,
 * cancels all damage and hunger, and stops non-operators from building. During GAME_IN_PROGRESS it
 * confines spectators: no damage dealt or taken, no building, items or interaction, and only a
 * small command set. A death removes the player from the game, kicks them and queues a kill packet
 * through the plugin's manager naming the killer or cause. Joins that are not kicked queue a
 * rewards-mask packet and request the player's unlocked classes.
 */
package com.ixvedex.hungergames.listeners;

import com.ixvedex.hungergames.GameStatus;
import com.ixvedex.hungergames.GameType;
import com.ixvedex.hungergames.HungerGames;
import com.ixvedex.hungergames.lang.Localization;
import com.ixvedex.hungergames.net.packets.Packet11RewardsMask;
import com.ixvedex.hungergames.net.packets.Packet4AddKill;
import com.ixvedex.hungergames.player.PlayerContext;
import com.ixvedex.hungergames.player.StartKit;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {

	/**
	 * Status, game, manager, map info and config are all fetched through this reference on each
	 * event.
	 */
	private HungerGames plugin;
	
	public PlayerListener(HungerGames plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player p = event.getPlayer();
		// Three fixed account names get a "+" before their display name, whatever the game status.
		if (p.getName().equals("StaffMemberOne") || p.getName().equals("StaffMemberTwo") || p.getName().equals("StaffMemberThree")) {
			p.setDisplayName("+"+p.getName());
		}
		if (plugin.getStatus() == GameStatus.STANDBY) {
			// kick players when there are more than spawn points on the loaded map
			if (plugin.getGameType() == GameType.MAPLOADER) {
				// The comparison is strict, so with 8 spawn points an online count of 8 is allowed
				// and 9 is kicked.
				if (plugin.getServer().getOnlinePlayers().length > plugin.getMapInfo().getSpawnPoints().size()) {
					p.kickPlayer("Server is full");
					// A kicked player is neither registered nor sent the lobby messages.
					return;
				}
			}
			
			String welcome1 = Localization.get("plugin.welcome");
			welcome1 = welcome1.replaceAll("%version%", plugin.getDescription().getVersion());
			p.sendMessage(ChatColor.GOLD + welcome1);
			p.sendMessage(ChatColor.GOLD + Localization.get("plugin.welcome2"));
			// Registration happens only in STANDBY; a player joining mid-game reuses a context
			// created earlier.
			plugin.getGame().registerPlayer(p);
			
			if (plugin.getGameType() == GameType.CLASSIC) {
				p.sendMessage(ChatColor.GOLD+Localization.get("plugin.kitinfo"));
			} else {
				String mapMessage = Localization.get("plugin.map");
				// The map name is coloured DARK_AQUA, then the colour is set back to GOLD so the
				// rest of the message keeps the message colour.
				mapMessage = mapMessage.replaceAll("%map%", ChatColor.DARK_AQUA + plugin.getMapInfo().getMapName() + ChatColor.GOLD);
				p.sendMessage(ChatColor.GOLD+mapMessage);
			}
			
			// This is only a warning: the packets below are still queued when the manager is not
			// running.
			if (!plugin.getManager().isRunning()) {
				p.sendMessage(ChatColor.RED+Localization.get("centralserver.warning"));
			}
		} else if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS) {
			// A reconnecting spectator is added back as a spectator with a custom join message;
			// anyone else gets their existing context rebound to this new Player object.
			if (plugin.isSpectating(p)) {
				plugin.addSpectator(p);
				event.setJoinMessage(ChatColor.YELLOW+p.getName()+" joined the game as spectator");
			} else {
				plugin.getGame().getContextForPlayer(p).setPlayer(p);
			}
		}
		
		// Queued in every status, so each join that is not kicked above sends one rewards-mask
		// packet.
		plugin.getManager().addToSendQueue(new Packet11RewardsMask(p.getName()));
		
		plugin.retrieveUnlockedClasses(p.getName());
	}
	
	@EventHandler
	public void onLogin(PlayerLoginEvent event) {
		// Logins are refused only while worlds are generating; the server-list ping shows the same
		// preparing text.
		if (plugin.getStatus() == GameStatus.GENERATING_WORLDS) {
			event.disallow(PlayerLoginEvent.Result.KICK_OTHER, Localization.get("plugin.preparing"));
		}
	}
	
	@EventHandler
	public void onCompass(PlayerInteractEvent event) {
		Player p = event.getPlayer();
		// Only living players in a running game get an answer; the target is printed exactly as
		// stored in the context.
		if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS && !plugin.isSpectating(p)) {
			ItemStack i = p.getItemInHand();
			if (i != null && i.getType() == Material.COMPASS) {
				PlayerContext context = plugin.getGame().getContextForPlayer(p);
				p.sendMessage(ChatColor.BLUE+Localization.get("compass.target")+": "+context.compassTarget);
			}
		}
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent event) {
		Player p = event.getEntity();
		// A block worn as a helmet is taken out of the helmet slot; onInventoryClick also clears
		// blocks placed in armor slots.
		if (p.getInventory().getHelmet() != null) {
			if (p.getInventory().getHelmet().getType().isBlock()) {
				p.getInventory().setHelmet(null);
			}
		}
		PlayerContext context = plugin.getGame().getContextForPlayer(p);
		StartKit kit = context.getKit();
		// The kit's death hook runs only when a kit is assigned.
		if (kit != null) {
			kit.onDeath(p);
		}
		// The context is marked removed with the death message before the kick, and that same text
		// becomes the kick reason.
		context.setRemoved(event.getDeathMessage());
		p.kickPlayer(event.getDeathMessage());
		// The kill packet carries a player's name when a player or a player's arrow dealt the last
		// damage, otherwise a type or cause name.
		EntityDamageEvent damageEvent = p.getLastDamageCause();
		if (damageEvent instanceof EntityDamageByEntityEvent) {
			EntityDamageByEntityEvent byEntityEvent = (EntityDamageByEntityEvent) damageEvent;
			if (byEntityEvent.getDamager().getType() == EntityType.PLAYER) {
				plugin.getManager().addToSendQueue(new Packet4AddKill(((Player)byEntityEvent.getDamager()).getName()));
			} else if (byEntityEvent.getDamager().getType() == EntityType.ARROW && ((Arrow) byEntityEvent.getDamager()).getShooter() != null && ((Arrow) byEntityEvent.getDamager()).getShooter().getType() == EntityType.PLAYER) {
				// An arrow credits its shooter when the shooter is a player.
				plugin.getManager().addToSendQueue(new Packet4AddKill(((Player)((Arrow) byEntityEvent.getDamager()).getShooter()).getName()));
			} else {
				// Other arrows are reported by the damager's type, as other killers are.
				plugin.getManager().addToSendQueue(new Packet4AddKill(byEntityEvent.getDamager().getType().toString()));
			}
		} else {
			// With no recorded last damage, no kill packet is queued.
			if (damageEvent != null)
				plugin.getManager().addToSendQueue(new Packet4AddKill(damageEvent.getCause().toString()));
		}
		// Clearing the message stops it being broadcast; the dead player has already seen it as
		// the kick reason.
		event.setDeathMessage(null);
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS) {
			if (plugin.isSpectating(event.getPlayer())) {
				// Spectator chat is handed to the plugin and its recipient set is left unchanged
				// here.
				plugin.sendMessageToSpectators(event);
			} else if (plugin.getConfig().getBoolean("local-chat", false)) {
				Player p = event.getPlayer();
				// local-chat defaults to false. The box reaches 50 blocks each way horizontally
				// and 128 vertically, so a player 60 blocks away along x does not see the message.
				List<Entity> entities = p.getNearbyEntities(50, 128, 50);
				// Recipients are rebuilt from scratch: cleared, then the sender, then each nearby
				// player.
				event.getRecipients().clear();
				event.getRecipients().add(event.getPlayer());
				for (Entity e : entities) {
					if (e instanceof Player) {
						event.getRecipients().add((Player) e);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// Block items in armor slots are deleted in any status, and this is checked before the
		// spectator rule.
		if (event.getSlotType() == InventoryType.SlotType.ARMOR && event.getCurrentItem().getType().isBlock()) {
			event.setCurrentItem(null);
		} else if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS && plugin.isSpectating((Player)event.getWhoClicked())) {
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onDamage(EntityDamageEvent event) {
		// Damage is cancelled for every entity in STANDBY or before the game has started, but
		// during invincibility only players are protected, so mobs still take damage.
		if (plugin.getStatus() == GameStatus.STANDBY || (plugin.getGame().invincibilityTimer > 0 && event.getEntity() instanceof Player) || !plugin.getGame().hasStarted()) {
			event.setCancelled(true);
		} else {
			// A spectator can neither be damaged nor, when the damager is the spectator directly,
			// cause damage.
			if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS && event.getEntity() instanceof Player && plugin.isSpectating((Player) event.getEntity())) {
				event.setCancelled(true);
			} else if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS && event instanceof EntityDamageByEntityEvent) {
				EntityDamageByEntityEvent eEvent = (EntityDamageByEntityEvent) event;
				if (eEvent.getDamager() instanceof Player) {
					if (plugin.isSpectating((Player) eEvent.getDamager())) {
						event.setCancelled(true);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onFood(FoodLevelChangeEvent event) {
		// Hunger stays fixed only in the lobby.
		if (plugin.getStatus() == GameStatus.STANDBY) {
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent event) {
		// Operators may edit the lobby; during a game spectators are blocked even if they are
		// operators.
		if (plugin.getStatus() == GameStatus.STANDBY && !event.getPlayer().isOp()) {
			event.setCancelled(true);
		} else if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS && plugin.isSpectating(event.getPlayer())) {
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPlace(BlockPlaceEvent event) {
		if (plugin.getStatus() == GameStatus.STANDBY && !event.getPlayer().isOp()) {
			event.setCancelled(true);
		} else if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS && plugin.isSpectating(event.getPlayer())) {
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onExplode(EntityExplodeEvent event) {
		// Creeper explosions still deal damage but destroy no blocks; other explosions keep their
		// block list.
		if (event.getEntity() instanceof Creeper) {
			event.blockList().clear();
		}
	}
	
	@EventHandler
	public void onDrop(PlayerDropItemEvent event) {
		if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS && plugin.isSpectating(event.getPlayer())) {
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPickup(PlayerPickupItemEvent event) {
		if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS && plugin.isSpectating(event.getPlayer())) {
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		// This also receives the compass clicks handled by onCompass, which already skips
		// spectators.
		if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS && plugin.isSpectating(event.getPlayer())) {
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent event) {
		if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS && plugin.isSpectating(event.getPlayer())) {
			Player player = event.getPlayer();
			// For "/tp Alex" the tokens are "/tp" and "Alex", so command becomes "tp" and args
			// holds "Alex".
			String[] tokens = event.getMessage().split(" ");
			String command = tokens[0].substring(1).toLowerCase();
			String[] args = Arrays.copyOfRange(tokens, 1, tokens.length);
			
			switch (command) {
			case "tp":
				if (args.length > 0) {
					// getPlayer may match a partial name; getPlayerExact is the fallback when
					// nothing matches.
					Player target = plugin.getServer().getPlayer(args[0]);
					if (target == null) {
						target = plugin.getServer().getPlayerExact(args[0]);
					}
					if (target == null) {
						player.sendMessage(ChatColor.RED+"Unknown player: "+args[0]);
					} else {
						player.teleport(target);
					}
				} else {
					player.sendMessage(ChatColor.RED+"/tp <player>");
				}
				// Cancelled on every tp path so the server's own tp command never runs for
				// spectators.
				event.setCancelled(true);
				break;
			case "help":
				player.sendMessage(ChatColor.GOLD+"Spectator commands: /tp");
				event.setCancelled(true);
				break;
			default:
				// operators may still use every other command
				if (!player.isOp()) {
					player.sendMessage(ChatColor.RED+"Unknown command for spectators: "+command);
					event.setCancelled(true);
				}
				break;
			}
		}
	}
	
}
