// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.command;

/** Who runs a command: a player or the console. */
public interface CommandSender {
    void sendMessage(String message);

    boolean isOp();

    String getName();
}
