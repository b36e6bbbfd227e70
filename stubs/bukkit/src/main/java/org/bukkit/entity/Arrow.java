// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Entity {
    private final LivingEntity shooter;

    public Arrow(Location location, LivingEntity shooter) {
        super(EntityType.ARROW, location);
        this.shooter = shooter;
    }

    public LivingEntity getShooter() { return shooter; }
}
