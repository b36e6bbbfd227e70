// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.potion;

/** Potion kinds with the data value Minecraft gives them. */
public enum PotionType {
    /**
     * Only four of Bukkit's types.
     */
    REGEN(1), SPEED(2), INSTANT_HEAL(5), STRENGTH(9);

    private final int damageValue;

    PotionType(int damageValue) {
        this.damageValue = damageValue;
    }

    public int getDamageValue() {
        return damageValue;
    }
}
