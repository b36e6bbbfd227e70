/*
 * Answers the command by sending the plugin's game info to the player who ran it, and any other
 * sender, such as the console, gets a red localized refusal instead.
 */
package com.ixvedex.hungergames.command;

import com.ixvedex.hungergames.HungerGames;
import com.ixvedex.hungergames.lang.Localization;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HGCommandHandler implements CommandExecutor {

    /**
     * Shared plugin instance, used here only to send the game info.
     */
    private HungerGames plugin;

    public HGCommandHandler(HungerGames plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Only a Player can receive game info, and the cast below relies on this check.
        if (!(commandSender instanceof Player)) {
            commandSender.sendMessage(ChatColor.RED + Localization.get("player.only"));
            // Both branches return true, so the server never falls back to printing the command's
            // usage text.
            return true;
        }
        plugin.sendGameInfo((Player) commandSender);
        return true;
    }

}
