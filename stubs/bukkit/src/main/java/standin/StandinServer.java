// Stand-in Minecraft server (not a real one): loads the plugins and does the host's part, step by
// step from its console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandinServer extends Server {

    /** A server whose folder (the world container, with plugins/ in it) is the given one. */
    public StandinServer(File folder) throws IOException {
        super(folder, new ConsoleSender());
        Bukkit.setServer(this);
    }

    public ConsoleSender getConsole() {
        return (ConsoleSender) console;
    }

    /** Loads each jar in plugins/, each in a class loader of its own. */
    public void loadPlugins() throws Exception {
        File[] jars = new File(container, "plugins").listFiles();
        if (jars == null) return;
        // Jars load and enable one at a time by file name; unlike Bukkit, depend and softdepend
        // are not used to order them.
        Arrays.sort(jars);
        for (File jar : jars) {
            if (!jar.getName().endsWith(".jar")) continue;
            enable(new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader()));
            if (!running) return;
        }
    }

    /** Reads plugin.yml from the loader, registers its commands, creates the main class and enables it. */
    public JavaPlugin enable(ClassLoader loader) throws Exception {
        InputStream in = loader.getResourceAsStream("plugin.yml");
        PluginDescriptionFile description = new PluginDescriptionFile(in);
        in.close();
        for (Map.Entry<String, Map<String, Object>> c : description.getCommands().entrySet()) {
            Object usage = c.getValue() == null ? null : c.getValue().get("usage");
            commands.put(c.getKey().toLowerCase(), new Command(c.getKey(), usage == null ? "/" + c.getKey() : usage.toString()));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(new File(container, "plugins"), description.getName()));
        System.out.println("[INFO] Enabling " + description.getName() + " v" + description.getVersion());
        // An exception here ends the load, where Bukkit logs it and enables the other plugins.
        plugin.onEnable();
        return plugin;
    }

    /** Login, then (if allowed) the player is online at the first world's spawn and the join event fires. */
    public Player join(String name) {
        Player player = new Player(name, getFirstSpawn());
        PlayerLoginEvent login = new PlayerLoginEvent(player);
        pluginManager.callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            player.disconnect();
            System.out.println(name + " could not log in: " + ChatColor.stripColor(login.getKickMessage()));
            return null;
        }
        players.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null) broadcastMessage(event.getJoinMessage());
        return player;
    }

    public void quit(String name) {
        Player player = getPlayerExact(name);
        if (player == null) return;
        player.disconnect();
        broadcastMessage(ChatColor.YELLOW + name + " left the game");
    }

    /** A chat line, or a command line when it starts with a slash. */
    public void say(Player player, String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
            pluginManager.callEvent(event);
            // A listener's changed message is not used; Bukkit dispatches the event's message.
            if (!event.isCancelled()) dispatch(player, text.substring(1));
            return;
        }
        // Fired on the calling thread, and a cancel or changed message or format is ignored;
        // Bukkit fires player chat asynchronously and honours these.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text, new HashSet<Player>(Arrays.asList(getOnlinePlayers())));
        pluginManager.callEvent(event);
        for (Player p : event.getRecipients()) p.sendMessage("<" + player.getDisplayName() + "> " + text);
    }

    /** Runs a command line (without its slash) for the sender. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        Command command = getCommand(words[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            // Sent as is; Bukkit replaces <command> with the label.
            sender.sendMessage(command.getUsage());
        }
    }

    /** Advances server time by whole seconds of 20 ticks. */
    public void advance(int seconds) {
        for (int i = 0; i < seconds * 20; i++) scheduler.tick();
    }

    /** The player's death, with the killer (a player's name) as the last damage cause when one is named. */
    public void kill(Player player, String killerName) {
        Player killer = killerName == null ? null : getPlayerExact(killerName);
        player.setLastDamageCause(killer == null
                ? new EntityDamageEvent(player, EntityDamageEvent.DamageCause.CUSTOM, player.getHealth())
                : new EntityDamageByEntityEvent(killer, player, EntityDamageEvent.DamageCause.ENTITY_ATTACK, player.getHealth()));
        player.setHealth(0);
    }

    /** Moves the player in its world; a cancelled move is undone. */
    public void move(Player player, double x, double y, double z) {
        PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation());
        player.teleport(new Location(player.getWorld(), x, y, z));
        pluginManager.callEvent(event);
        if (event.isCancelled()) player.teleport(event.getFrom());
    }

    public ServerListPingEvent ping() {
        ServerListPingEvent event = new ServerListPingEvent("A Minecraft Server", getOnlinePlayers().length, getMaxPlayers());
        pluginManager.callEvent(event);
        System.out.println("MOTD: " + ChatColor.stripColor(event.getMotd()) + " - players " + event.getNumPlayers() + "/" + event.getMaxPlayers());
        return event;
    }

    /** One console line: a verb and its words. */
    public void execute(String line) {
        String[] w = line.trim().split(" +", 3);
        Player player = w.length > 1 ? getPlayerExact(w[1]) : null;
        if (w[0].isEmpty()) {
            return;
        } else if (w[0].startsWith("/")) {
            dispatch(console, line.trim().substring(1));
        } else if (w[0].equals("join") && w.length > 1) {
            join(w[1]);
        } else if (w[0].equals("quit") && w.length > 1) {
            quit(w[1]);
        } else if (w[0].equals("wait") && w.length > 1) {
            advance(Integer.parseInt(w[1]));
        } else if (w[0].equals("ping")) {
            ping();
        } else if (w[0].equals("stop")) {
            shutdown();
        } else if (player == null) {
            System.out.println("No such player or verb: " + line);
        } else if (w[0].equals("op")) {
            player.setOp(true);
        } else if (w[0].equals("say") && w.length > 2) {
            say(player, w[2]);
        } else if (w[0].equals("kill")) {
            kill(player, w.length > 2 ? w[2].trim() : null);
        } else if (w[0].equals("move") && w.length > 2) {
            String[] xyz = w[2].trim().split(" +");
            move(player, Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
        } else {
            System.out.println("Verbs: join NAME, quit NAME, op NAME, say NAME TEXT, /COMMAND ARGS, wait SECONDS,"
                    + " kill NAME [KILLER], move NAME X Y Z, ping, stop");
        }
    }

    /** Runs in the working folder: loads plugins/, then one console line a step until stop or the end of input. */
    public static void main(String[] args) throws Exception {
        StandinServer server = new StandinServer(new File("."));
        server.loadPlugins();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while (server.isRunning() && (line = in.readLine()) != null) {
            System.out.println("> " + line);
            try {
                server.execute(line);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
            Thread.sleep(100);
        }
        System.out.println("Server stopped");
        System.exit(0);
    }
}
