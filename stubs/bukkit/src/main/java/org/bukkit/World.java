// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** A loaded world: its folder, spawn, blocks (unset ones are AIR) and the entities in it. */
public class World {
    public enum Environment { NORMAL, NETHER, THE_END }

    private final String name;
    private final File folder;
    private final Location spawn;
    private Difficulty difficulty = Difficulty.NORMAL;
    private long time;
    /**
     * Any block never set reads as AIR, so these worlds start empty, whereas a Bukkit world holds
     * generated terrain.
     */
    private final Map<String, Material> blocks = new HashMap<String, Material>();
    private final List<Entity> entities = new CopyOnWriteArrayList<Entity>();

    public World(String name, File folder) {
        this.name = name;
        this.folder = folder;
        // The spawn is always (0, 64, 0) here and has no setter; Bukkit takes it from the world's
        // data.
        this.spawn = new Location(this, 0, 64, 0);
    }

    public String getName() { return name; }
    public File getWorldFolder() { return folder; }
    public Location getSpawnLocation() { return spawn.clone(); }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    public void setTime(long time) { this.time = time; }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public synchronized Material getBlockType(int x, int y, int z) {
        Material type = blocks.get(x + "," + y + "," + z);
        return type == null ? Material.AIR : type;
    }

    public synchronized void setBlockType(int x, int y, int z, Material type) {
        blocks.put(x + "," + y + "," + z, type);
    }

    public Chunk getChunkAt(int x, int z) { return new Chunk(this, x, z); }
    public boolean loadChunk(int x, int z) { return true; }
    public boolean unloadChunk(int x, int z) { return true; }

    public List<Entity> getEntities() { return new ArrayList<Entity>(entities); }
    public void addEntity(Entity entity) { entities.add(entity); }
    public void removeEntity(Entity entity) { entities.remove(entity); }

    public List<LivingEntity> getLivingEntities() {
        List<LivingEntity> living = new ArrayList<LivingEntity>();
        for (Entity e : entities) if (e instanceof LivingEntity) living.add((LivingEntity) e);
        return living;
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<Player>();
        for (Entity e : entities) if (e instanceof Player) players.add((Player) e);
        return players;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        // The item lands exactly at the given location, while Bukkit adds a small random offset.
        return new Item(location, item);
    }

    /** Only explosions of power 0 are asked for here; they change nothing. */
    public void createExplosion(Location location, float power) {
    }
}
