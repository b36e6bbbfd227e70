// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.potion;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** A potion as an item: level 2 and splash are bits of the data value. */
public class Potion {
    private final PotionType type;
    private boolean splash;
    private int level = 1;

    public Potion(PotionType type) {
        this.type = type;
    }

    public void setSplash(boolean splash) { this.splash = splash; }
    /**
     * Unlike Bukkit, any level is accepted unchecked.
     */
    public void setLevel(int level) { this.level = level; }

    public ItemStack toItemStack(int amount) {
        int data = type.getDamageValue() | (level > 1 ? 32 : 0) | (splash ? 16384 : 0);
        return new ItemStack(Material.POTION, amount, (short) data);
    }
}
