// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.entity;

/** Who owns a tamed animal: the Player while online. */
public interface AnimalTamer {
    String getName();
}
