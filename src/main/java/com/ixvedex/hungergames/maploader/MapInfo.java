/*
 * Holds what is read for one map: its name, spawn points in file order, the materials players may
 * break and an optional start block. MapLoader fills it through the add methods, and the getters
 * return the live collections themselves, so callers can change them.
 */
package com.ixvedex.hungergames.maploader;

import java.util.ArrayList;
import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.Material;

public class MapInfo {

	private String mapName;
	private ArrayList<Location> spawnPoints;
	/**
	 * Stays null, with startBlockID at 0, until addStartBlock runs; MapLoader calls it only when
	 * the config's start block ID is not -1.
	 */
	private Location startBlockLocation = null;
	private int startBlockID = 0;
	private HashSet<Material> breakables;
	
	public MapInfo(String mapName) {
		spawnPoints = new ArrayList<Location>();
		breakables = new HashSet<Material>();
		this.mapName = mapName;
	}
	
	public void addSpawnPoint(Location loc) {
		spawnPoints.add(loc);
	}
	
	public void addBreakable(Material breakable) {
		breakables.add(breakable);
	}
	
	public void addStartBlock(int startBlockID, Location loc) {
		this.startBlockID = startBlockID;
		this.startBlockLocation = loc;
	}
	
	public String getMapName() {
		return mapName;
	}
	
	public ArrayList<Location> getSpawnPoints() {
		return spawnPoints;
	}
	
	public Location getStartBlockLocation() {
		return startBlockLocation;
	}
	
	public int getStartBlockID() {
		return startBlockID;
	}
	
	public HashSet<Material> getBreakables() {
		return breakables;
	}
	
}
