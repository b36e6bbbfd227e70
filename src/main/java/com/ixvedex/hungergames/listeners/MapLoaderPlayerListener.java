/*
 * Confines players to the standby world or the arena in map-loader mode, the same way classic mode
 * does. Before the game has started, each player is also pinned to their own spawn point. During a
 * game, only block types in the map info's breakables list may be broken or placed.
 */
package com.ixvedex.hungergames.listeners;

import com.ixvedex.hungergames.GameStatus;
import com.ixvedex.hungergames.HungerGames;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class MapLoaderPlayerListener implements Listener {
	private HungerGames plugin;
	
	public MapLoaderPlayerListener(HungerGames plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
    public void onMove(PlayerMoveEvent event) {
		Player p = event.getPlayer();
    	if(plugin.getStatus() == GameStatus.STANDBY) {
    		if (p.getWorld() != plugin.standbyWorld) {
    			p.teleport(plugin.standbyWorld.getSpawnLocation());
    		}
    	}
    	else if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS) {
    		if (p.getWorld() != plugin.arenaWorld) {
    			p.teleport(plugin.arenaWorld.getSpawnLocation());
    		}
    		// Only X and Z are compared, so a player may jump but is teleported back if either
    		// axis drifts past 0.5, e.g. by 0.6.
    		if (!plugin.getGame().hasStarted()) {
	    		if ((Math.abs(p.getLocation().getX()-plugin.getGame().getContextForPlayer(p).getSpawnPoint().getX()) > 0.5) ||
	    				(Math.abs(p.getLocation().getZ()-plugin.getGame().getContextForPlayer(p).getSpawnPoint().getZ()) > 0.5))
					p.teleport(plugin.getGame().getContextForPlayer(p).getSpawnPoint());
    		}
    	}
    }
	
	@EventHandler
    public void onBreak(BlockBreakEvent event) {
		if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS) {
			if (!plugin.getMapInfo().getBreakables().contains(event.getBlock().getType()))
				event.setCancelled(true);
		}
	}
	
	@EventHandler
    public void onPlace(BlockPlaceEvent event) {
		if (plugin.getStatus() == GameStatus.GAME_IN_PROGRESS) {
			// Placement is checked against the same breakables list as breaking.
			if (!plugin.getMapInfo().getBreakables().contains(event.getBlock().getType()))
				event.setCancelled(true);
		}
	}
}
