// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {
    private Material type;
    private int amount;
    private short durability;
    private final Map<Enchantment, Integer> enchantments = new HashMap<Enchantment, Integer>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }

    /**
     * Here any level is stored on any item. Bukkit's addEnchantment throws
     * IllegalArgumentException when the enchantment cannot go on the item or the level is outside
     * its range, and addUnsafeEnchantment is the call that skips those checks.
     */
    public void addEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    /** The level it had, 0 if none. */
    public int removeEnchantment(Enchantment enchantment) {
        Integer old = enchantments.remove(enchantment);
        return old == null ? 0 : old;
    }

    /** A copy, so removing while walking it is safe. */
    public Map<Enchantment, Integer> getEnchantments() {
        return new HashMap<Enchantment, Integer>(enchantments);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemStack)) return false;
        ItemStack s = (ItemStack) o;
        return s.type == type && s.amount == amount && s.durability == durability && s.enchantments.equals(enchantments);
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + amount;
    }

    @Override
    public String toString() {
        return type + " x " + amount;
    }
}
