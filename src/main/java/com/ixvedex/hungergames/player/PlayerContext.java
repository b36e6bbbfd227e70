/*
 * Tracks one participant of a Game: their Player handle, chosen StartKit, spawn point, offline
 * countdown and removal flag. Each onTick call counts down offline time, strips armour the kit
 * forbids, and aims the player's compass at another online participant, storing that name in
 * compassTarget. setRemoved flags the context and passes the reason to the Game to announce.
 */
package com.ixvedex.hungergames.player;

import com.ixvedex.hungergames.Game;
import com.ixvedex.hungergames.lang.Localization;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerContext
{
	private Game game;
	private Player player;
	/**
	 * Counted down once per offline tick; from 30, removal happens on the 31st offline tick, when
	 * the value is already 0.
	 */
	private int logoutTimeLeft = 30;
	private boolean removed = false;
	public String compassTarget = "";
	private StartKit kit = null;
	private Location spawnPoint = null;

	public PlayerContext(Game game, Player player)
	{
		this.game = game;
		this.player = player;
	}

	public Player getPlayer()
	{
		return this.player;
	}

	public void onTick()
	{
		if(!this.player.isOnline())
		{
			if(this.logoutTimeLeft <= 0)
			{
				setRemoved(Localization.get("player.loggedouttoolong"));
				// Returning here skips the armour check and compass update for a removed player.
				return;
			}

			this.logoutTimeLeft --;
		}
		
		// checkForArmorValidity dereferences kit, so it must only run when a kit is set.
		if(kit != null)
			checkForArmorValidity();
		
		repointCompass();
	}
	
	public void setSpawnPoint(Location spawnPoint)
	{
		this.spawnPoint = spawnPoint;
	}
	
	public Location getSpawnPoint()
	{
		return spawnPoint;
	}
	
	/**
	 * For each restricted material, the else-if chain drops at most one slot: the first of helmet,
	 * chestplate, leggings, boots whose type matches.
	 */
	public void checkForArmorValidity()
	{
		for(int i = 0; i < kit.restrictedArmor().length; i ++)
		{
			if(this.getPlayer().getInventory().getHelmet() != null && kit.restrictedArmor()[i] == this.getPlayer().getInventory().getHelmet().getType())
			{
				this.getPlayer().getWorld().dropItemNaturally(this.getPlayer().getLocation(), this.getPlayer().getInventory().getHelmet());
				this.getPlayer().getInventory().setHelmet(null);
			}
			else if(this.getPlayer().getInventory().getChestplate() != null && kit.restrictedArmor()[i] == this.getPlayer().getInventory().getChestplate().getType())
			{
				this.getPlayer().getWorld().dropItemNaturally(this.getPlayer().getLocation(), this.getPlayer().getInventory().getChestplate());
				this.getPlayer().getInventory().setChestplate(null);
			}
			else if(this.getPlayer().getInventory().getLeggings() != null && kit.restrictedArmor()[i] == this.getPlayer().getInventory().getLeggings().getType())
			{
				this.getPlayer().getWorld().dropItemNaturally(this.getPlayer().getLocation(), this.getPlayer().getInventory().getLeggings());
				this.getPlayer().getInventory().setLeggings(null);
			}
			else if(this.getPlayer().getInventory().getBoots() != null && kit.restrictedArmor()[i] == this.getPlayer().getInventory().getBoots().getType())
			{
				this.getPlayer().getWorld().dropItemNaturally(this.getPlayer().getLocation(), this.getPlayer().getInventory().getBoots());
				this.getPlayer().getInventory().setBoots(null);
			}
		}
	}

	private void repointCompass()//TODO: make different compasses point in different ways?
	{
		Player closest = null;
		double currentDistance = -1.0D;

		for (PlayerContext context : this.game.getPlayerContexts())
		{
			if(context == this)
				continue;
			if(!context.getPlayer().isOnline())
				continue;
			double distanceFromX = Math.abs(context.getPlayer().getLocation().getX() - this.getPlayer().getLocation().getX());
			double distanceFromZ = Math.abs(context.getPlayer().getLocation().getZ() - this.getPlayer().getLocation().getZ());
			// Horizontal distance only; height is ignored.
			double distance = Math.sqrt(distanceFromX*distanceFromX+distanceFromZ*distanceFromZ);
			// The first online participant is always accepted. A later one replaces it only if
			// closer and over 10 blocks away. With a first match at 30 blocks, one at 15 replaces
			// it, but one at 8 does not.
			if(currentDistance == -1.0D || (distance < currentDistance && distance > 10.0))
			{
				closest = context.getPlayer();
				currentDistance = distance;
			}
		}
		
		if(closest != null)
		{
			this.getPlayer().setCompassTarget(closest.getLocation());
			this.compassTarget = closest.getName();
		}
		else
		{
			// With no other online participant, the compass points at the player's own location
			// and compassTarget holds their own name.
			this.getPlayer().setCompassTarget(this.getPlayer().getLocation());
			this.compassTarget = this.getPlayer().getName();
		}
	}
	
	public void setKit(StartKit kit)
	{
		this.kit = kit;
	}
	
	public StartKit getKit()
	{
		return this.kit;
	}

	public boolean isRemoved()
	{
		return this.removed;
	}

	public void setRemoved(String reason)
	{
		this.removed = true;
		// Each call announces again, even if the context is already removed.
		this.game.announceRemoval(this.player, reason);
	}

	public void setPlayer(Player player)
	{
		// Replaces the handle every later tick uses for online checks, inventory and compass.
		this.player = player;
	}
}
