/*
 * Creates, wipes and reloads Bukkit worlds, and can hide buried ores. createWorld can generate a
 * 64 by 64 chunk area around spawn. With stashing on, each coal, iron, gold, lapis or diamond ore
 * that has no air on any of its six sides becomes stone and is recorded in the shared ores map.
 * unstashOres later restores a recorded ore next to a given block. loadWorld calls deleteWorld to
 * remove a loaded world of the same name before loading it again.
 */
package com.ixvedex.hungergames.utils;

import com.ixvedex.hungergames.HungerGames;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class WorldUtils {

	private HungerGames plugin;

	/**
	 * Maps each stashed block to its original ore type. stashOres fills it, and unstashOres
	 * removes each entry it restores.
	 */
	private HashMap<Block, Material> ores;

	public WorldUtils(final HungerGames plugin) {
		this.plugin = plugin;
		ores = new HashMap<>();
	}

	public World createWorld(final String name, boolean genAllChunks, final boolean stashOres) {
		if (stashOres) {
			// Stashing happens inside the chunk pass, so asking for it forces that pass.
			genAllChunks = true;
		}
		if (plugin.getServer().getWorld(name) != null) {
			plugin.log.info("World already exists ):");
			return null;
		}

		final World world = WorldCreator.name(name).generateStructures(true).environment(World.Environment.NORMAL).createWorld();
		if (genAllChunks) {
			int doneChunks = 0;
			plugin.log.info("Generating all chunks for " + name);

			final Chunk spawnChunk = world.getSpawnLocation().getChunk();
			// Covers spawn chunk -32 to +31 on each axis: 64 × 64 = 4096 chunks.
			for (int x = spawnChunk.getX() - 32; x < spawnChunk.getX() + 32; x++) {
				for (int z = spawnChunk.getZ() - 32; z < spawnChunk.getZ() + 32; z++) {
					world.loadChunk(x, z);
					if (stashOres) {
						stashOres(world.getChunkAt(x, z));
					}
					world.unloadChunk(x, z);
					doneChunks++;

					// Logs every 1024 chunks: 1024 gives 25%, and 4096 gives 100%.
					if (doneChunks % 1024 == 0) {
						plugin.log.info((doneChunks / 1024 * 25) + "% chunks generated for " + name);
					}
				}
			}

			plugin.log.info("[OreStasher] Done stashing ores for " + name + "!");
			plugin.log.info("Done generating chunks for " + name + "!");
		}
		return world;
	}

	private void stashOres(final Chunk chunk) {
		for (int x = 0; x < 16; x++) {
			// Scans local x and z from 0 to 15 and heights 0 to 127 only.
			for (int y = 0; y < 128; y++) {
				for (int z = 0; z < 16; z++) {
					final Block b = chunk.getBlock(x, y, z);
					final Material type = b.getType();

					if (type == Material.COAL_ORE || type == Material.IRON_ORE || type == Material.GOLD_ORE
							|| type == Material.LAPIS_ORE || type == Material.DIAMOND_ORE) {
						// Ores with air beside them stay visible; only buried ones are swapped to
						// stone.
						if (!isTouchedByAir(b)) {
							ores.put(b, type);
							b.setType(Material.STONE);
						}
					}
				}
			}
		}
	}

	public void unstashOres(final Block block) {
		final Iterator<Block> iterator = ores.keySet().iterator();
		while (iterator.hasNext()) {
			final Block b = iterator.next();
			final BlockFace face = b.getFace(block);
			// getFace gives a direction only when block touches b. This check keeps just the six
			// face-adjacent neighbours.
			if (face == BlockFace.EAST || face == BlockFace.WEST || face == BlockFace.NORTH || face == BlockFace.SOUTH
					|| face == BlockFace.UP || face == BlockFace.DOWN) {
				b.setType(ores.get(b));
				iterator.remove();
				// Stopping at the first match restores at most one ore per call, picked in HashMap
				// order.
				break;
			}
		}
	}

	private boolean isTouchedByAir(final Block b) {
		final World world = b.getWorld();
		return world.getBlockAt(b.getX() - 1, b.getY(), b.getZ()).getType() == Material.AIR
				|| world.getBlockAt(b.getX() + 1, b.getY(), b.getZ()).getType() == Material.AIR
				|| world.getBlockAt(b.getX(), b.getY() - 1, b.getZ()).getType() == Material.AIR
				|| world.getBlockAt(b.getX(), b.getY() + 1, b.getZ()).getType() == Material.AIR
				|| world.getBlockAt(b.getX(), b.getY(), b.getZ() - 1).getType() == Material.AIR
				|| world.getBlockAt(b.getX(), b.getY(), b.getZ() + 1).getType() == Material.AIR;
	}

	public boolean deleteWorld(final String name) {
		final World world = plugin.getServer().getWorld(name);
		if (world == null) {
			plugin.log.info("Couldn't find world named \"" + name + "\"");
			return false;
		}

		// Players are kicked first so none remain in the world when it is unloaded.
		for (final Player player : world.getPlayers()) {
			player.kickPlayer("Loading new map");
		}

		// Passing true saves the world while unloading. The folder is deleted only after the
		// unload succeeds.
		final boolean unloaded = plugin.getServer().unloadWorld(world, true);
		if (!unloaded) {
			plugin.log.info("Couldn't unload world \"" + name + "\"");
			return false;
		}
		final File worldFile = world.getWorldFolder();
		final boolean success = FileUtils.deleteFolder(worldFile);
		if (!success) {
			plugin.log.info("Couldn't delete world folder for \"" + name + "\"");
			return false;
		}
		return true;
	}

	public World loadWorld(final String name) {
		if (plugin.getServer().getWorld(name) != null) {
			// A loaded world is wiped first, so createWorld then makes a fresh one. A name that
			// isn't loaded opens whatever folder exists.
			if (!deleteWorld(name)) {
				plugin.log.severe("World already exists ):");
				return null;
			}
		}
		return WorldCreator.name(name).createWorld();
	}

}
