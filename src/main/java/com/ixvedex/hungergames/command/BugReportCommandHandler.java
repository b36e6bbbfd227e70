/*
 * Sends a framed bug-report notice to any sender. It prints a gold title line, then the localized
 * text with its %url% placeholder replaced by a gold link and wrapped into 45-character lines,
 * then a closing corner line.
 */
package com.ixvedex.hungergames.command;

import com.ixvedex.hungergames.lang.Localization;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.util.ChatPaginator;

public class BugReportCommandHandler implements CommandExecutor {

    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Gives the title
        commandSender.sendMessage(ChatColor.GOLD + "/ " + ChatColor.YELLOW + Localization.get("bugreport.title"));

        String text = Localization.get("bugreport.text");
        // The link is inserted before wrapping, so its length counts toward the 45-character
        // lines.
        text = text.replaceAll("%url%", ChatColor.GOLD + "http://bugs.example/report");
        for (String s : ChatPaginator.wordWrap(text, 45)) {
            // Removes every white color code from the wrapped line, so the green set just after it
            // colors the whole line.
            s = s.replaceAll(ChatColor.WHITE + "", "");
            commandSender.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN + s);
        }

        commandSender.sendMessage(ChatColor.GOLD + "\\");
        // Returning true tells Bukkit the command was handled, so it shows no usage text.
        return true;
    }

}
