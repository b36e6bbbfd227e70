// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The running server: its folder, settings, online players in join order, loaded worlds and commands. */
public class Server {
    protected final File container;
    protected final Properties properties = new Properties();
    protected final List<Player> players = new CopyOnWriteArrayList<Player>();
    protected final List<World> worlds = new CopyOnWriteArrayList<World>();
    protected final Map<String, Command> commands = new HashMap<String, Command>();
    protected final PluginManager pluginManager = new PluginManager();
    protected final BukkitScheduler scheduler = new BukkitScheduler();
    protected final CommandSender console;
    protected volatile boolean running = true;

    /** Reads server.properties in the folder when it is there. */
    public Server(File container, CommandSender console) throws IOException {
        this.container = container;
        this.console = console;
        File file = new File(container, "server.properties");
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        }
    }

    public boolean getOnlineMode() { return Boolean.parseBoolean(properties.getProperty("online-mode", "true")); }
    public int getPort() { return Integer.parseInt(properties.getProperty("server-port", "25565")); }
    public int getMaxPlayers() { return Integer.parseInt(properties.getProperty("max-players", "20")); }
    public boolean hasWhitelist() { return Boolean.parseBoolean(properties.getProperty("white-list", "false")); }
    public File getWorldContainer() { return container; }
    public CommandSender getConsoleSender() { return console; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public boolean isRunning() { return running; }

    /**
     * This only clears the running flag; Bukkit would stop the server, whereas here worlds and
     * players stay loaded.
     */
    public void shutdown() {
        running = false;
    }

    public Player[] getOnlinePlayers() {
        List<Player> online = new ArrayList<Player>();
        for (Player p : players) if (p.isOnline()) online.add(p);
        players.retainAll(online);
        return online.toArray(new Player[0]);
    }

    /** The player with this name in any case, else the first whose name starts with it. */
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) return exact;
        // Bukkit picks, among prefix matches, the name closest in length to the one asked for;
        // this stub returns the first match in join order.
        for (Player p : getOnlinePlayers()) {
            if (p.getName().toLowerCase().startsWith(name.toLowerCase())) return p;
        }
        return null;
    }

    public Player getPlayerExact(String name) {
        for (Player p : getOnlinePlayers()) {
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public void broadcastMessage(String message) {
        for (Player p : getOnlinePlayers()) p.sendMessage(message);
        console.sendMessage(message);
    }

    public World getWorld(String name) {
        for (World w : worlds) if (w.getName().equals(name)) return w;
        return null;
    }

    public synchronized World createWorld(WorldCreator creator) {
        World world = getWorld(creator.name());
        if (world == null) {
            File folder = new File(container, creator.name());
            folder.mkdirs();
            world = new World(creator.name(), folder);
            worlds.add(world);
        }
        return world;
    }

    /** Refuses a world with players in it. */
    public boolean unloadWorld(World world, boolean save) {
        // The save flag is ignored and nothing is written. Bukkit also refuses to unload the main
        // world, which this stub allows.
        return world.getPlayers().isEmpty() && worlds.remove(world);
    }

    /** The spawn of the first world loaded, where joining players stand. */
    public Location getFirstSpawn() {
        return worlds.isEmpty() ? new Location(null, 0, 64, 0) : worlds.get(0).getSpawnLocation();
    }

    public Command getCommand(String name) {
        return commands.get(name.toLowerCase());
    }
}
