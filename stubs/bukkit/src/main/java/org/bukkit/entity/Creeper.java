// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Creeper extends LivingEntity {
    public Creeper(Location location) {
        super(EntityType.CREEPER, location);
    }
}
