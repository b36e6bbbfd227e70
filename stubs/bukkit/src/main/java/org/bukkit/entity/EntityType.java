// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.entity;

/** Entity kinds with Minecraft's type id (the data value of a spawn egg). */
public enum EntityType {
    DROPPED_ITEM(1), ARROW(10), CREEPER(50), SKELETON(51), ZOMBIE(54), WOLF(95), PLAYER(-1);

    private final int typeId;

    EntityType(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
