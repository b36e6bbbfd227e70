/*
 * Enforces classic-mode rules on player events according to the plugin's status. Players are kept
 * in the standby world or the arena, and a square forcefield limits them around the arena spawn.
 * Damage is adjusted by the victim's or a wolf owner's start kit, restricted weapons are kept from
 * kit holders, and crafting and level-ups are passed to the kit. A bone-carrying kit holder can
 * tame free wolves, and building is blocked during standby. Each player's kit comes from the
 * game's context for that player.
 */
package com.ixvedex.hungergames.listeners;

import com.ixvedex.hungergames.GameStatus;
import com.ixvedex.hungergames.HungerGames;
import com.ixvedex.hungergames.lang.Localization;
import com.ixvedex.hungergames.player.StartKit;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class ClassicModePlayerListener implements Listener {
	private HungerGames plugin;
	
	public ClassicModePlayerListener(HungerGames plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
    public void onMove(PlayerMoveEvent event) {
		Player p = event.getPlayer();
    	// Any status other than STANDBY or GAME_IN_PROGRESS leaves movement unchecked.
    	if(plugin.getStatus() == GameStatus.STANDBY) {
    		if (p.getWorld() != plugin.standbyWorld) {
    			p.teleport(plugin.standbyWorld.getSpawnLocation());
    		}
    	}
    	else if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS) {
    		if (p.getWorld() != plugin.arenaWorld) {
    			p.teleport(plugin.arenaWorld.getSpawnLocation());
    		}
    		// Warn near the arena border, damage at or beyond it
    		if (Math.abs(p.getLocation().getX()-plugin.arenaWorld.getSpawnLocation().getX()) > 450.0)
				p.sendMessage(ChatColor.RED + Localization.get("forcefield.warn"));
			if (Math.abs(p.getLocation().getZ()-plugin.arenaWorld.getSpawnLocation().getZ()) > 450.0)
				p.sendMessage(ChatColor.RED + Localization.get("forcefield.warn"));
    		// The X and Z axes are checked separately, so the border is a square of half-width 500
    		// around the arena spawn. For example, an X offset of 480 only warns, 500 warns and
    		// deals 20 damage, and being past both axes deals 20 twice on the same move.
    		if (Math.abs(p.getLocation().getX()-plugin.arenaWorld.getSpawnLocation().getX()) >= 500.0)
    			p.damage(20);
  			if (Math.abs(p.getLocation().getZ()-plugin.arenaWorld.getSpawnLocation().getZ()) >= 500.0)
    			p.damage(20);
    	}
    }
	
	@EventHandler
    public void onDamage(EntityDamageEvent event) {
		if ((event.getEntity() instanceof Player) && (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS)) {
			Player takingDamage = (Player) event.getEntity();
			StartKit kit = plugin.getGame().getContextForPlayer(takingDamage).getKit();
			// Ninja takes no fall damage and takes 1.5 times other damage rounded up, e.g. 5
			// becomes 7.5, then 8.
			if (kit == StartKit.NINJA) {
				if (event.getCause() == EntityDamageEvent.DamageCause.FALL)
					event.setDamage(0);
				else event.setDamage((int)Math.ceil(event.getDamage()*1.5));
			}
			else if (kit == StartKit.BERSERKER) {
				// At 10 health or less, a berserker takes 90% rounded down, e.g. 5 becomes 4.5,
				// then 4, and 1 becomes 0.
				if (takingDamage.getHealth() <= 10) {
					event.setDamage((int)Math.floor(event.getDamage()*0.9));
				}
			}
		}
		// This block runs after the kit block and for any victim. A wolf owned by a CRAZED_DOG_MAN
		// player therefore always deals exactly 2, overriding any ninja multiplier set above.
		if ((event instanceof EntityDamageByEntityEvent) && (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS)) {
			EntityDamageByEntityEvent damageEvent = (EntityDamageByEntityEvent) event;
			Entity e = damageEvent.getDamager();
			if (!(e instanceof Wolf)) return;
			Wolf w = (Wolf) e;
			// An owner who is offline is no Player and has no context; the wolf deals its own damage.
			Player p = w.getOwner() instanceof Player ? (Player)w.getOwner() : null;
			if (p == null) return;
			StartKit kit = plugin.getGame().getContextForPlayer(p).getKit();
			if (kit == StartKit.CRAZED_DOG_MAN) event.setDamage(2);
		}
	}
	
	@EventHandler
    public void onItemHeld(PlayerItemHeldEvent event) {
		if(plugin.getStatus() != GameStatus.GAME_IN_PROGRESS) return;
		Player p = event.getPlayer();
		ItemStack item = p.getInventory().getItem(event.getNewSlot());
		if (item == null) return;
		StartKit kit = plugin.getGame().getContextForPlayer(p).getKit();
		if (kit == null) return;
		// Each restricted type that matches the newly selected item drops it at the player's feet
		// and takes it out of the inventory.
		Material[] restricted = kit.restrictedWeapons();
		for (Material mat : restricted) {
			if (item.getType() == mat) {
				String restrictedMessage = Localization.get("use.restricted");
				// The placeholders are filled with enum constant names, e.g. a sword type and the
				// kit's constant name.
				restrictedMessage = restrictedMessage.replaceAll("%weapon%", mat.toString());
				restrictedMessage = restrictedMessage.replaceAll("%kit%", kit.name());
				p.sendMessage(ChatColor.DARK_RED + restrictedMessage);
				p.getWorld().dropItemNaturally(p.getLocation(), item);
				p.getInventory().remove(item);
			}
		}
	}
	
	@EventHandler
    public void onPickup(PlayerPickupItemEvent event) {
		if(plugin.getStatus() != GameStatus.GAME_IN_PROGRESS) return;
		Player p = event.getPlayer();
		Item item = event.getItem();
		StartKit kit = plugin.getGame().getContextForPlayer(p).getKit();
		if (kit == null) return;
		Material[] restricted = kit.restrictedWeapons();
		for (Material mat : restricted) {
			if (item.getItemStack().getType() == mat) {
				String restrictedMessage = Localization.get("pickup.restricted");
				restrictedMessage = restrictedMessage.replaceAll("%weapon%", mat.toString());
				restrictedMessage = restrictedMessage.replaceAll("%kit%", kit.name());
				p.sendMessage(ChatColor.DARK_RED + restrictedMessage);
				// Cancelling leaves the item on the ground, and the break sends only one message
				// per pickup attempt.
				event.setCancelled(true);
				break;
			}
		}
	}
	
	@EventHandler
    public void onCraft(CraftItemEvent event) {
		if(plugin.getStatus() != GameStatus.GAME_IN_PROGRESS) return;
		// The cast assumes only players can click a crafting result.
		Player p = (Player)event.getWhoClicked();
		ItemStack item = event.getCurrentItem();
		StartKit kit = plugin.getGame().getContextForPlayer(p).getKit();
		if (kit == null) return;
		kit.onCraftItem(item);
	}
	
	@EventHandler
    public void onInteract(PlayerInteractEntityEvent event) {
		if(plugin.getStatus() != GameStatus.GAME_IN_PROGRESS) return;
		Player p = event.getPlayer();
		StartKit kit = plugin.getGame().getContextForPlayer(p).getKit();
		// A bone right-clicked on an ownerless wolf tames it to this player and uses up one bone.
		// The last bone is removed as a stack.
		if ((kit == StartKit.CRAZED_DOG_MAN) && (p.getItemInHand() != null)) {
			if (p.getItemInHand().getType() == Material.BONE) {
				if (event.getRightClicked() instanceof Wolf) {
					Wolf wolf = (Wolf) event.getRightClicked();
					if (wolf.getOwner() == null) {
						wolf.setOwner(p);
						ItemStack bones = p.getItemInHand();
						if (bones.getAmount() > 1) {
							bones.setAmount(bones.getAmount()-1);
						}
						else p.getInventory().remove(bones);
					}
				}
			}
		}
	}
	
	@EventHandler
    public void onLevel(PlayerLevelChangeEvent event) {
		if(plugin.getStatus() != GameStatus.GAME_IN_PROGRESS) return;
		// A rise of several levels, e.g. 3 to 5, still calls onLevelUp only once.
		if (event.getNewLevel()>event.getOldLevel()) {
			Player p = event.getPlayer();
			StartKit kit = plugin.getGame().getContextForPlayer(p).getKit();
			if (kit == null) return;
			kit.onLevelUp(p);
		}
	}
	
	@EventHandler
    public void onBreak(BlockBreakEvent event) {
		// During standby breaking is cancelled, while during a game the broken block is handed to
		// unstashOres.
		if (plugin.getStatus() == GameStatus.STANDBY)
			event.setCancelled(true);
		if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS)
			plugin.worldUtils.unstashOres(event.getBlock());
	}
	
	@EventHandler
    public void onPlace(BlockPlaceEvent event) {
		if (plugin.getStatus() == GameStatus.STANDBY)
			event.setCancelled(true);
	}
}
