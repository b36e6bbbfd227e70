// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** A click that takes the crafted item. */
public class CraftItemEvent extends InventoryClickEvent {
    public CraftItemEvent(Player whoClicked, ItemStack result) {
        super(whoClicked, InventoryType.SlotType.RESULT, result);
    }
}
