// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.event.inventory;

public enum InventoryType {
    PLAYER;

    public enum SlotType { ARMOR, CONTAINER, QUICKBAR, RESULT }
}
