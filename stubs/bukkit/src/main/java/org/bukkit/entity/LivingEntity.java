// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageEvent;

/** An entity with health (20 at most); at 0 it dies. */
public class LivingEntity extends Entity {
    private int health = 20;
    private EntityDamageEvent lastDamageCause;

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    public int getHealth() { return health; }
    public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }
    public void setLastDamageCause(EntityDamageEvent cause) { lastDamageCause = cause; }

    /**
     * Any value is kept, unlike Bukkit, which throws outside 0 to max.
     */
    public void setHealth(int health) {
        this.health = health;
        if (health <= 0) die();
    }

    /** Fires the damage event; what is left of it after the plugins lowers health. */
    public void damage(int amount) {
        EntityDamageEvent event = new EntityDamageEvent(this, EntityDamageEvent.DamageCause.CUSTOM, amount);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled() || health <= 0) return;
        lastDamageCause = event;
        setHealth(Math.max(0, health - event.getDamage()));
    }

    protected void die() {
        remove();
    }
}
