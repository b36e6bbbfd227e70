// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.enchantments;

public enum Enchantment {
    PROTECTION_ENVIRONMENTAL, DAMAGE_ALL, KNOCKBACK, DURABILITY, ARROW_KNOCKBACK, ARROW_INFINITE
}
