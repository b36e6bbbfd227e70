// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
