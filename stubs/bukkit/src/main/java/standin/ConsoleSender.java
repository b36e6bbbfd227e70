// Stand-in Minecraft server (not a real one): the console as a command sender.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/** Prints each message, colour codes stripped, and keeps it (for tests). */
public class ConsoleSender implements CommandSender {
    private final List<String> messages = new ArrayList<String>();

    public void sendMessage(String message) {
        synchronized (messages) {
            messages.add(message);
        }
        System.out.println(ChatColor.stripColor(message));
    }

    public boolean isOp() {
        return true;
    }

    public String getName() {
        return "CONSOLE";
    }

    public List<String> getMessages() {
        synchronized (messages) {
            return new ArrayList<String>(messages);
        }
    }
}
