// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit;

public class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    /**
     * Replaces any server already set; Bukkit throws instead.
     */
    public static void setServer(Server running) {
        server = running;
    }
}
