// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
    /**
     * Only seven causes exist here, while Bukkit's DamageCause lists many more, such as
     * SUFFOCATION and VOID.
     */
    public enum DamageCause { ENTITY_ATTACK, PROJECTILE, FALL, FIRE, LAVA, DROWNING, CUSTOM }

    private final Entity entity;
    private final DamageCause cause;
    private int damage;

    public EntityDamageEvent(Entity entity, DamageCause cause, int damage) {
        this.entity = entity;
        this.cause = cause;
        this.damage = damage;
    }

    public Entity getEntity() { return entity; }
    public DamageCause getCause() { return cause; }
    public int getDamage() { return damage; }
    public void setDamage(int damage) { this.damage = damage; }
}
