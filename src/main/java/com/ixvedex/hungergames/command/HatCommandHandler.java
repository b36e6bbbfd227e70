/*
 * Lets a player wear a block as a helmet, but only if bit 1 is set in their reward mask, which is
 * looked up by name in the plugin's shared playerRewardsMask map. With no argument it sends help
 * text. With "clear" it empties the helmet slot. Any other argument is looked up as a block type,
 * and one item of that material goes on the player's head.
 */
package com.ixvedex.hungergames.command;

import com.ixvedex.hungergames.HungerGames;
import com.ixvedex.hungergames.lang.Localization;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import utils.BlockType;

public class HatCommandHandler implements CommandExecutor {

    private HungerGames plugin;

    public HatCommandHandler(HungerGames plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        Player p = null;
        if(!(commandSender instanceof Player)){
            commandSender.sendMessage(ChatColor.RED + Localization.get("player.only"));
        }else{
            p = (Player)commandSender;
        }
        // A console sender has already been told the command is player-only and stops here.
        if(p == null) return true;
        // A player with no entry in the mask map gets no reply at all.
        if(plugin.playerRewardsMask.get(p.getName()) == null) return true;
        // A mask of 5 (binary 101) gives 5 & 1 = 1 and passes. A mask of 6 (binary 110) gives 0
        // and gets the locked message.
        if((plugin.playerRewardsMask.get(p.getName()) & 1) > 0){
            if(args.length == 0){
                p.sendMessage(ChatColor.YELLOW + Localization.get("hat.helptext"));
            }else{
                // "clear" is tested before the block lookup, so it is never read as a block name.
                if(args[0].equalsIgnoreCase("clear")){
                    p.getInventory().setHelmet(null);
                    p.sendMessage(ChatColor.GREEN + Localization.get("hat.cleared"));
                    return true;
                }
                // An unknown block name gives null, and the player is told which text failed.
                BlockType type = BlockType.lookup(args[0]);
                if(type == null){
                    p.sendMessage(ChatColor.RED + Localization.get("hat.unknown") + ": " + args[0]);
                    return true;
                }
                // The block type's ID is mapped to a Material. setHelmet replaces whatever was in
                // the helmet slot.
                p.getInventory().setHelmet(new ItemStack(Material.getMaterial(type.getID()), 1));
                p.sendMessage(ChatColor.GREEN + Localization.get("hat.set"));
            }
        }else{
            p.sendMessage(ChatColor.RED + Localization.get("reward.locked") + ChatColor.GOLD + " /rewards");
        }
        return true;
    }
}
