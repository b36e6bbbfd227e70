/*
 * Handles kit inspection and selection. "info <name>" prints a framed attribute list for that kit
 * to any sender. A bare kit name picks that kit for the calling player, but only while the game is
 * in STANDBY and the plugin allows that kit for the player. The choice is stored in the game's
 * chosen-classes map. With no arguments, a player gets the list of kits they may use. A console
 * sender can only use the info form.
 */
package com.ixvedex.hungergames.command;

import com.ixvedex.hungergames.GameStatus;
import com.ixvedex.hungergames.HungerGames;
import com.ixvedex.hungergames.lang.Localization;
import com.ixvedex.hungergames.player.StartKit;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.ChatPaginator;

public class KitCommandHandler implements CommandExecutor {

    private HungerGames plugin;

    public KitCommandHandler(HungerGames plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender commandSender, Command command, String commandLabel, String[] args) {
        if (args.length >= 1) {
            // "info" with no kit name fails this test and falls through. It is then treated as a
            // request to choose a kit named "info".
            if(args[0].equalsIgnoreCase("info") && args.length >= 2){
                StartKit kit = plugin.getGame().getStartKit(args[1]);
                if(kit == null){
                    commandSender.sendMessage(Localization.get("kit.invalidname") + ": " + args[1]);
                }else{
                    ArrayList<String> info = kit.getInfo().getFormattedAttributes();
                    // The kit's own name is shown in the title, not the text the sender typed.
                    commandSender.sendMessage(ChatColor.GOLD + "/ " + Localization.get("kit.info.title") + ChatColor.YELLOW + kit.name());
                    for(String iString : info){
                        commandSender.sendMessage(ChatColor.GOLD + "| " + iString);
                    }
                    // The footer is wrapped before %kit% is replaced, so a long kit name can push
                    // a line past 45 characters.
                    for (String s : ChatPaginator.wordWrap(Localization.get("kit.info.foot"), 45)) {
                        // Removes white color codes from the wrapped line, so the aqua prefix
                        // colors it.
                        s = s.replaceAll(ChatColor.WHITE + "", "");
                        s = s.replaceAll("%kit%", kit.name());
                        commandSender.sendMessage(ChatColor.GOLD + "| " + ChatColor.AQUA + s);
                    }
                    commandSender.sendMessage(ChatColor.GOLD + "\\");
                }
                return true;
            }
            if (commandSender instanceof Player) {
                Player p = (Player) commandSender;
                // Kit choice is locked once the game leaves STANDBY.
                if (plugin.getStatus() != GameStatus.STANDBY) {
                    p.sendMessage(ChatColor.RED + Localization.get("kit.nochange"));
                    return true;
                }
                StartKit kit = plugin.getGame().getStartKit(args[0]);
                if (kit == null) {
                    p.sendMessage(ChatColor.RED + Localization.get("kit.invalidname") + ": " + args[0]);
                }else{
                    // The plugin decides per player whether this kit is unlocked. A locked kit
                    // leaves any earlier choice untouched.
                    if(plugin.isKitAllowed(p, kit)){
                        // put overwrites any earlier entry for this Player, so the last kit chosen
                        // in STANDBY is the one kept.
                        plugin.getGame().getChosenClasses().put(p, kit);
                        String chosenText = Localization.get("kit.chosen");
                        chosenText = chosenText.replaceAll("%kit%", kit.name());
                        p.sendMessage(ChatColor.BLUE + chosenText);
                    }else{
                        p.sendMessage(ChatColor.RED + Localization.get("kit.locked"));
                    }
                }
            } else {
                commandSender.sendMessage(Localization.get("player.only"));
            }
        }else{
            if (commandSender instanceof Player) {
                Player p = (Player) commandSender;
                // listAllowedKits sends the list to the player itself; nothing is printed here.
                plugin.getGame().listAllowedKits(p);
            } else {
                commandSender.sendMessage(Localization.get("player.only"));
            }
        }
        return true;
    }

}
