/*
 * Shows and changes the map rotation kept by MapRotationManager. With no arguments, any sender
 * sees the numbered map list with the next map in yellow and the current map in green, and
 * operators also see how to change them. "current <ID>" and "next <ID>" need an operator and a
 * STANDBY game. IDs are 1-based in chat and turned into 0-based indexes. Setting the current map
 * deletes and reloads the "hgames" arena world at once and broadcasts the change. Setting the next
 * map only records it and broadcasts.
 */
package com.ixvedex.hungergames.command;

import com.ixvedex.hungergames.GameStatus;
import com.ixvedex.hungergames.HungerGames;
import com.ixvedex.hungergames.lang.Localization;
import com.ixvedex.hungergames.maploader.MapLoader;
import com.ixvedex.hungergames.maploader.MapRotationManager;

import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.util.ChatPaginator;

public class MapCommandHandler implements CommandExecutor {

    private HungerGames plugin;

    public MapCommandHandler(HungerGames plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
        if (args.length > 0) {
            // The operator check covers every form with arguments. An unknown subcommand passes
            // both checks and then gets no reply.
            if (!sender.isOp()) {
                sender.sendMessage(ChatColor.RED + Localization.get("mapmenu.err.permission"));
                return true;
            }
            if (plugin.getStatus() != GameStatus.STANDBY) {
                sender.sendMessage(ChatColor.RED + Localization.get("mapmenu.err.lobby"));
                return true;
            }
            if (args[0].equalsIgnoreCase("current")) {
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "/map current <ID>");
                    return true;
                }
                try {
                    // "/map current 3" gives index 2. "0" gives -1 and is rejected by the range
                    // check.
                    int cur = Integer.parseInt(args[1]) - 1;
                    if (cur < 0 || cur >= MapRotationManager.getMaps().size()) {
                        sender.sendMessage(ChatColor.RED + Localization.get("mapmenu.err.id") + ": " + args[1]);
                        return true;
                    }
                    // The rotation index is set before the world is rebuilt. If loading throws
                    // IOException below, the index has already changed.
                    MapRotationManager.setCurrent(cur);
                    plugin.worldUtils.deleteWorld("hgames");
                    // mapInfo is loaded from the file of the newly selected map, between deleting
                    // and reloading the "hgames" world.
                    plugin.mapInfo = MapLoader.loadMap(MapRotationManager.getMaps().get(cur).getUnderlyingFile());
                    plugin.arenaWorld = plugin.worldUtils.loadWorld("hgames");
                    // The reloaded world is set to HARD each time, since it is a new world object.
                    plugin.arenaWorld.setDifficulty(Difficulty.HARD);
                    plugin.getServer().broadcastMessage(ChatColor.GREEN + Localization.get("map.changed.current").replaceAll("%map%", plugin.getMapInfo().getMapName()));
                    return true;
                } catch (NumberFormatException e) {
                     sender.sendMessage(ChatColor.RED + Localization.get("mapmenu.err.id") + ": " + args[1]);
                     return true;
                } catch (IOException e) {
                     // A map that fails to load is reported with its reason, not as an invalid ID.
                     sender.sendMessage(ChatColor.RED + e.getMessage());
                     return true;
                }
            }else if(args[0].equalsIgnoreCase("next")){
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "/map next <ID>");
                    return true;
                }
                try {
                    // Same 1-based to 0-based conversion as for "current": "/map next 1" gives
                    // index 0.
                    int next = Integer.parseInt(args[1]) - 1;
                    if (next < 0 || next >= MapRotationManager.getMaps().size()) {
                        sender.sendMessage(ChatColor.RED + Localization.get("mapmenu.err.id") + ": " + args[1]);
                        return true;
                    }
                    MapRotationManager.setNext(next);
                    // The broadcast reads the index back through getNext rather than using the
                    // local value.
                    plugin.getServer().broadcastMessage(ChatColor.GREEN + Localization.get("map.changed.next").replaceAll("%map%", MapRotationManager.getMaps().get(MapRotationManager.getNext()).getMapName()));
                    return true;
                } catch (Exception e) {
                     sender.sendMessage(ChatColor.RED + Localization.get("mapmenu.err.id") + ": " + args[1]);
                     return true;
                }
            }
        }else{
            // Runs MapRotationManager.verify before the map list is read for display.
            MapRotationManager.verify();
            sender.sendMessage(ChatColor.GOLD + "/ " + ChatColor.BLUE + Localization.get("mapmenu.title"));
            ArrayList<MapRotationManager.MLFile> maps = MapRotationManager.getMaps();
            for (int i = 0; i < maps.size(); i++) {
                // Next is tested before current, so a map that is both is shown in yellow. With
                // next = 1 and current = 1, entry 2 is yellow.
                sender.sendMessage(ChatColor.GOLD + "| " + (MapRotationManager.getNext() == i ? ChatColor.YELLOW : (MapRotationManager.getCurrent() == i ? ChatColor.GREEN : ChatColor.DARK_GRAY)) + "" + (i + 1) + ". " + maps.get(i).getMapName());
            }
            sender.sendMessage(ChatColor.GOLD + "| ");
            sender.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN + Localization.get("mapmenu.current"));
            sender.sendMessage(ChatColor.GOLD + "| " + ChatColor.YELLOW + Localization.get("mapmenu.next"));
            // Non-operators see the color legend but not how to change maps.
            if (sender.isOp()) {
                sender.sendMessage(ChatColor.GOLD + "| ");
                // %command% is replaced before wrapping, so the command text counts toward the
                // 45-character width.
                for (String s : ChatPaginator.wordWrap(Localization.get("mapmenu.current.choose").replaceAll("%command%", "/map current <ID>"), 45)) {
                    sender.sendMessage(ChatColor.GOLD + "| " + ChatColor.BLUE + s);
                }
                for (String s : ChatPaginator.wordWrap(Localization.get("mapmenu.next.choose").replaceAll("%command%", "/map next <ID>"), 45)) {
                    sender.sendMessage(ChatColor.GOLD + "| " + ChatColor.BLUE + s);
                }

            }
            sender.sendMessage(ChatColor.GOLD + "\\");
        }
        return true;
    }
}
