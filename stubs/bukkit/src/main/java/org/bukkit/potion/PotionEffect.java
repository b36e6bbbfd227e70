// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.potion;

/** An effect on a player; only its type is read here. */
public class PotionEffect {
    private final PotionEffectType type;

    /**
     * Unlike Bukkit, duration and amplifier are discarded.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
    }

    public PotionEffectType getType() { return type; }
}
