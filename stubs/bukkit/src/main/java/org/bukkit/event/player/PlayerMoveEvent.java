// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** The player has moved from a location to where it stands now. */
public class PlayerMoveEvent extends PlayerEvent {
    private final Location from;

    public PlayerMoveEvent(Player player, Location from) {
        super(player);
        this.from = from;
    }

    public Location getFrom() { return from; }
}
