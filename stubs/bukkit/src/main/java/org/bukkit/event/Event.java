// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.event;

/** Something that happened, passed to the listeners; a cancellable one keeps its flag. */
public class Event {
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    /**
     * Every event can be cancelled here; in Bukkit only Cancellable ones can.
     */
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
