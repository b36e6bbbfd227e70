// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

/** A spawn egg: the entity's type id is the item's data value. */
public class SpawnEgg {
    private final EntityType type;

    public SpawnEgg(EntityType type) {
        this.type = type;
    }

    public ItemStack toItemStack(int amount) {
        return new ItemStack(Material.MONSTER_EGG, amount, (short) type.getTypeId());
    }
}
