// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit;

import org.bukkit.block.Block;

/** A 16x16 column of the world's blocks. */
public class Chunk {
    private final World world;
    private final int x, z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public int getX() { return x; }
    public int getZ() { return z; }
    public World getWorld() { return world; }

    public Block getBlock(int bx, int by, int bz) {
        return world.getBlockAt(x * 16 + bx, by, z * 16 + bz);
    }
}
