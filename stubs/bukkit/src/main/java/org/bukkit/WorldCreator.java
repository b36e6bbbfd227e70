// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit;

public class WorldCreator {
    private final String name;

    public WorldCreator(String name) {
        this.name = name;
    }

    public static WorldCreator name(String name) {
        return new WorldCreator(name);
    }

    public String name() { return name; }
    /**
     * Both settings are ignored here; Bukkit keeps them for the new world.
     */
    public WorldCreator generateStructures(boolean generate) { return this; }
    public WorldCreator environment(World.Environment environment) { return this; }

    /** The loaded world of this name, or the world loaded now. */
    public World createWorld() {
        return Bukkit.getServer().createWorld(this);
    }
}
