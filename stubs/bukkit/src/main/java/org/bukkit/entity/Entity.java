// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

/** Something in a world; made at a location, it is in that location's world. */
public class Entity {
    private final EntityType type;
    private Location location;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
        if (location.getWorld() != null) location.getWorld().addEntity(this);
    }

    public EntityType getType() { return type; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }

    /** Moves it, from one world to another when the location is elsewhere. */
    public void teleport(Location to) {
        // Moving always succeeds here; Bukkit's teleport returns whether it did.
        if (to.getWorld() != getWorld()) {
            remove();
            if (to.getWorld() != null) to.getWorld().addEntity(this);
        }
        location = to.clone();
    }

    public void teleport(Entity target) {
        teleport(target.getLocation());
    }

    public void remove() {
        if (getWorld() != null) getWorld().removeEntity(this);
    }

    /** The other entities of the same world within the box. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<Entity>();
        if (getWorld() == null) return near;
        for (Entity e : getWorld().getEntities()) {
            Location l = e.getLocation();
            if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) near.add(e);
        }
        return near;
    }
}
