// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    protected final ItemStack[] contents;

    public Inventory(int size) {
        contents = new ItemStack[size];
    }

    /** Puts each item in the first free slot; those that find none are returned by their index. */
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < items.length; i++) {
            // Never merges into a matching stack, unlike Bukkit, which tops those up first.
            int slot = firstEmpty();
            if (slot < 0) left.put(i, items[i]);
            else contents[slot] = items[i];
        }
        return left;
    }

    public int firstEmpty() {
        for (int i = 0; i < contents.length; i++) if (contents[i] == null) return i;
        return -1;
    }

    public ItemStack getItem(int slot) { return contents[slot]; }
    public void setItem(int slot, ItemStack item) { contents[slot] = item; }
    public ItemStack[] getContents() { return contents.clone(); }

    /** Empties every slot holding an equal stack. */
    public synchronized void remove(ItemStack item) {
        for (int i = 0; i < contents.length; i++) if (item.equals(contents[i])) contents[i] = null;
    }

    public synchronized void clear() {
        for (int i = 0; i < contents.length; i++) contents[i] = null;
    }
}
