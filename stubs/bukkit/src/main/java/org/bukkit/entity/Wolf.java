// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Wolf extends LivingEntity {
    private Player owner;

    public Wolf(Location location) {
        super(EntityType.WOLF, location);
    }

    /** The owner while online; an offline owner comes back as a tamer that is no Player. */
    public AnimalTamer getOwner() {
        if (owner == null || owner.isOnline()) return owner;
        final String name = owner.getName();
        return new AnimalTamer() {
            public String getName() { return name; }
        };
    }

    public void setOwner(Player owner) { this.owner = owner; }
}
