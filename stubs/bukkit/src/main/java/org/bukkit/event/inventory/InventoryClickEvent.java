// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of the player's inventory, holding the clicked item. */
public class InventoryClickEvent extends Event {
    private final Player whoClicked;
    private final InventoryType.SlotType slotType;
    private ItemStack currentItem;

    public InventoryClickEvent(Player whoClicked, InventoryType.SlotType slotType, ItemStack currentItem) {
        this.whoClicked = whoClicked;
        this.slotType = slotType;
        this.currentItem = currentItem;
    }

    public Player getWhoClicked() { return whoClicked; }
    public InventoryType.SlotType getSlotType() { return slotType; }
    public ItemStack getCurrentItem() { return currentItem; }
    public void setCurrentItem(ItemStack item) { currentItem = item; }
}
