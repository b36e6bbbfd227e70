// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** The player drops an item. */
public class PlayerDropItemEvent extends PlayerEvent {
    public PlayerDropItemEvent(Player player) {
        super(player);
    }
}
