// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.potion;

/**
 * Only three types, unlike Bukkit.
 */
public enum PotionEffectType {
    SPEED, SLOW, DAMAGE_RESISTANCE
}
