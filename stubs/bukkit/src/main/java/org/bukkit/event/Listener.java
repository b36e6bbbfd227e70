// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.event;

/** Marks a class whose @EventHandler methods receive events. */
public interface Listener {
}
