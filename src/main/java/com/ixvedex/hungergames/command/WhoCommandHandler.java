/*
 * Sends one comma-separated line of player names, each colored by health and followed by a health
 * percentage. During GAME_IN_PROGRESS it lists the game's player contexts; otherwise it lists
 * every online player. Both branches use the same color bands and formatting.
 */
package com.ixvedex.hungergames.command;

import com.ixvedex.hungergames.GameStatus;
import com.ixvedex.hungergames.HungerGames;
import com.ixvedex.hungergames.lang.Localization;
import com.ixvedex.hungergames.player.PlayerContext;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class WhoCommandHandler implements CommandExecutor{

    private HungerGames plugin ;
    public WhoCommandHandler(HungerGames plugin){
        this.plugin = plugin ;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if(plugin.getStatus() == GameStatus.GAME_IN_PROGRESS){
            String playerList = ChatColor.GOLD + Localization.get("players.remaining") + ": ";
            // With no player contexts, only the heading is sent.
            for(int i=0; i<plugin.getGame().getPlayerContexts().size(); i++){
                PlayerContext context = plugin.getGame().getPlayerContexts().get(i);
                Player p = context.getPlayer();
                int health = p.getHealth();
                ChatColor healthColor;
                // Bands on integer health: above 16 is dark green, 13–16 yellow, 9–12 gold, 5–8
                // red, and 4 or less dark red.
                if(health > 16){
                    healthColor = ChatColor.DARK_GREEN;
                }else if(health > 12){
                    healthColor = ChatColor.YELLOW;
                }else if(health > 8){
                    healthColor = ChatColor.GOLD;
                }else if(health > 4){
                    healthColor = ChatColor.RED;
                }else{
                    healthColor = ChatColor.DARK_RED;
                }
                // A white separator comes before every entry except the first, so the comma does
                // not take the previous player's color.
                if(i > 0) playerList += ChatColor.WHITE + ", ";
                // Percent is measured against 20, with double division so the result is not 0,
                // then truncated. Health 15 gives 75%, and health 3 gives 15%.
                playerList += healthColor + p.getName() + "(" + ((int)(p.getHealth() / 20.0 * 100)) + "%)";
            }
            commandSender.sendMessage(playerList);
        }else{
            String playerList = ChatColor.GOLD + Localization.get("players.remaining") + ": ";
            // Each index reads the online-player array again. With nobody online, only the heading
            // is sent.
            for(int i=0; i<plugin.getServer().getOnlinePlayers().length; i++){
                Player p = plugin.getServer().getOnlinePlayers()[i];
                int health = p.getHealth();
                ChatColor healthColor;
                // Same health bands as the in-game branch: above 16 dark green, down to 4 or less
                // dark red.
                if(health > 16){
                    healthColor = ChatColor.DARK_GREEN;
                }else if(health > 12){
                    healthColor = ChatColor.YELLOW;
                }else if(health > 8){
                    healthColor = ChatColor.GOLD;
                }else if(health > 4){
                    healthColor = ChatColor.RED;
                }else{
                    healthColor = ChatColor.DARK_RED;
                }
                if(i > 0) playerList += ChatColor.WHITE + ", ";
                // Health 7 gives 7 / 20.0 * 100 = 35%.
                playerList += healthColor + p.getName() + "(" + ((int)(p.getHealth() / 20.0 * 100)) + "%)";
            }
            commandSender.sendMessage(playerList);
        }
        return true;
    }


}
