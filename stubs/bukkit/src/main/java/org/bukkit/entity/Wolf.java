// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Wolf extends LivingEntity {
    private Player owner;

    public Wolf(Location location) {
        super(EntityType.WOLF, location);
    }

    public Player getOwner() { return owner; }
    public void setOwner(Player owner) { this.owner = owner; }
}
