/*
 * Runs a Bukkit plugin that hosts Hunger Games rounds in one of two modes, chosen at enable time:
 * map-loader mode when the data folder's map directory holds any .zip or .hgn file, classic mode
 * otherwise. onEnable builds the standby world, registers the mode's listeners and commands,
 * schedules a once-per-second tick that forwards to the current Game, and then calls
 * prepareNewRound. prepareNewRound kicks every player, rebuilds or loads the arena world, replaces
 * the Game and sets the status back to STANDBY. Listeners and command handlers receive this
 * instance and read its shared state: status, game, arenaWorld, mapInfo and the kit collections
 * used by isKitAllowed.
 */
package com.ixvedex.hungergames;

import com.ixvedex.hungergames.command.BugReportCommandHandler;
import com.ixvedex.hungergames.command.HGCommandHandler;
import com.ixvedex.hungergames.command.HatCommandHandler;
import com.ixvedex.hungergames.command.KitCommandHandler;
import com.ixvedex.hungergames.command.MapCommandHandler;
import com.ixvedex.hungergames.command.RedeemCommandHandler;
import com.ixvedex.hungergames.command.RewardsCommandHandler;
import com.ixvedex.hungergames.command.WhoCommandHandler;
import com.ixvedex.hungergames.lang.Localization;
import com.ixvedex.hungergames.listeners.ClassicModePlayerListener;
import com.ixvedex.hungergames.listeners.MapLoaderPlayerListener;
import com.ixvedex.hungergames.listeners.PlayerListener;
import com.ixvedex.hungergames.listeners.ServerListener;
import com.ixvedex.hungergames.maploader.MapInfo;
import com.ixvedex.hungergames.maploader.MapLoader;
import com.ixvedex.hungergames.maploader.MapRotationManager;
import com.ixvedex.hungergames.net.NetManager;
import com.ixvedex.hungergames.net.packets.Packet2GetClassList;
import com.ixvedex.hungergames.player.StartKit;
import com.ixvedex.hungergames.utils.AnnounceUtils;
import com.ixvedex.hungergames.utils.FileUtils;
import com.ixvedex.hungergames.utils.WorldUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.ChatPaginator;

public class HungerGames extends JavaPlugin {
    public final int MINUTES_BETWEEN_GAMES = 10;
    public final String ARENA_WORLD_NAME = "arena";
    public final String STANDBY_WORLD_NAME = "standby";
    public World arenaWorld, standbyWorld;
    public WorldUtils worldUtils;
    public Logger log;
    /**
     * Stays GENERATING_WORLDS until prepareNewRound reaches its end, so other code can tell that
     * no round is ready yet.
     */
    private GameStatus status = GameStatus.GENERATING_WORLDS;
    private Game game;
    private AnnounceUtils announceUtils;
    private GameType gameType;
    public MapInfo mapInfo;
    /**
     * Filled lazily by getIP and then reused. It stays null while every lookup has failed, so the
     * next call tries again.
     */
    private String ip = null;
    private NetManager manager;
    public ArrayList<StartKit> freeKits = new ArrayList<StartKit>();
    /**
     * Keyed by player name, as read in playerUnlockedKit. A player with no entry can use only the
     * free kits.
     */
    public HashMap<String, ArrayList<StartKit>> playerKits = new HashMap<String, ArrayList<StartKit>>();
    public HashMap<String, Integer> playerRewardsMask = new HashMap<String, Integer>();

    public GameStatus getStatus() {
        return status;
    }

    public GameType getGameType() {
        return gameType;
    }

    public void setStatus(GameStatus status) {
        this.status = status;
    }

    public Game getGame() {
        return game;
    }

    public MapInfo getMapInfo() {
        return mapInfo;
    }

    /**
     * The unsynchronized check returns the cached value cheaply. The second check inside the lock
     * stops two threads from both doing the lookup. The config key override-query takes priority;
     * otherwise the address is the first line of an HTTP response. Any exception is printed and
     * null is returned.
     */
    public String getIP() {
        if(ip != null) return ip;
        synchronized (this) {
            if(ip != null) return ip;
            String override = getConfig().getString("override-query");
            if(override != null) ip = override;
            else {
                try {
                    URL whatismyip = new URL("http://automation.whatismyip.com/n09230945.asp");
                    URLConnection connection = whatismyip.openConnection();
                    connection.addRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/536.5 (KHTML, like Gecko) Chrome/19.0.1084.9 Safari/536.5");
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                        ip = br.readLine();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ip;
    }

    public AnnounceUtils getAnnounceUtils() {
        return announceUtils;
    }

    @Override
    public void onEnable() {
        log = getLogger();

        // On first run the default config and the map folder are written, and the server is shut
        // down so the config can be edited before any world is built. The return skips the rest of
        // enabling.
        if (!new File(getDataFolder(), "config.yml").exists()) {
            saveDefaultConfig();
            new File(getDataFolder(), "map/").mkdirs();
            log.info("\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
            log.info("------------------------------------------");
            for (String s : ChatPaginator.wordWrap(Localization.get("plugin.configmade"), 55)) {
                // Strips any white color codes from each wrapped line, since the text goes to the
                // console log rather than to chat.
                s = s.replaceAll(ChatColor.WHITE + "", "");
                log.info(s);
            }
            log.info("------------------------------------------");
            log.info("\n\n\n\n\n");
            getServer().shutdown();
            return;
        }
        // locale is optional; when it is absent, Localization keeps whatever language it already
        // had.
        final String locale = getConfig().getString("locale");
        if (locale != null)
            Localization.setLanguage(locale);

        // listFiles returns null if the folder is missing or cannot be read, which the null check
        // below treats the same as an empty folder.
        File[] files = new File(getDataFolder(), "map/").listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return s.endsWith(".zip") || s.endsWith(".hgn");
            }
        });
        // A single .zip or .hgn file is enough to switch to MAPLOADER and start the map rotation
        // over that folder.
        if(files != null && files.length > 0) {
            gameType = GameType.MAPLOADER;
            MapRotationManager.initialize(new File(getDataFolder(), "map/"));
        } else {
            gameType = GameType.CLASSIC;
        }

        manager = new NetManager(this);
        // The network manager's thread starts only when the server runs in online mode. Packets
        // queued later through addToSendQueue rely on it.
        if(getServer().getOnlineMode()) manager.start();
        log.info(Localization.get("plugin.preparing"));

        worldUtils = new WorldUtils(this);
        announceUtils = new AnnounceUtils(this);

        // The standby world is created in both modes and kept PEACEFUL.
        standbyWorld = WorldCreator.name(STANDBY_WORLD_NAME).createWorld();
        standbyWorld.setDifficulty(Difficulty.PEACEFUL);

        if(gameType == GameType.CLASSIC) {
            arenaWorld = WorldCreator.name(ARENA_WORLD_NAME).createWorld();
            getServer().getPluginManager().registerEvents(new ClassicModePlayerListener(this), this);
            getCommand("kit").setExecutor(new KitCommandHandler(this));
        } else {
            // Clears any leftover hgames world folder before a map is loaded into that name.
            FileUtils.deleteFolder(new File(getServer().getWorldContainer(), "hgames"));
            getServer().getPluginManager().registerEvents(new MapLoaderPlayerListener(this), this);
        }

        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        getServer().getPluginManager().registerEvents(new ServerListener(this), this);

        getCommand("help").setExecutor(new HGCommandHandler(this));
        getCommand("list").setExecutor(new WhoCommandHandler(this));
        getCommand("rewards").setExecutor(new RewardsCommandHandler(this));
        getCommand("bugreport").setExecutor(new BugReportCommandHandler());
        getCommand("hat").setExecutor(new HatCommandHandler(this));
        getCommand("map").setExecutor(new MapCommandHandler(this));
        getCommand("redeem").setExecutor(new RedeemCommandHandler(this));

        // The delay and the period are both 20 ticks, which is one second at the normal server
        // rate. Each run calls tick.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            public void run() {
                tick();
            }
        }, 20L, 20L);

        // Runs last, because it needs worldUtils, announceUtils, manager and gameType, which are
        // all set above.
        prepareNewRound();
    }

    public void retrieveUnlockedClasses(String username) {
        manager.addToSendQueue(new Packet2GetClassList(username));
    }

    /*
        Prepares a new round of HungerGames.
        Kicks all players, regenerates worlds, resets the plugin status to STANDBY.
     */
    public void prepareNewRound() {
        // Marks the plugin busy for the whole rebuild; the final line sets STANDBY again.
        status = GameStatus.GENERATING_WORLDS;

        // Tell the players we're preparing the game
        announceUtils.announceMessage(ChatColor.GOLD + "[HungerGames] " + ChatColor.BLUE + Localization.get("plugin.preparing"));

        // Create a new game for later
        game = new Game(this);

        if(gameType == GameType.CLASSIC) {
            // Kick any current players
            for (Player p : getServer().getOnlinePlayers()) {
                p.kickPlayer(Localization.get("plugin.preparing"));
            }

            // Regenerate the world!
            log.info("Regenerating world..");
            // On failure the method returns early. The status stays GENERATING_WORLDS, and the
            // ready announcement is never sent.
            boolean regenerated = regenerateWorlds();
            if (!regenerated) {
                log.severe("Couldn't regenerate world");
                return;
            }
            log.info("World regenerated!");

            // Figure which kits are unlocked (the free ones)
            freeKits.add(StartKit.SWORDSMAN);
            // SWORDSMAN and SCOUT are appended to freeKits on every classic round; a network query
            // for the free kit list follows.
            freeKits.add(StartKit.SCOUT);

            // Query network for the free kits
            manager.addToSendQueue(new Packet2GetClassList("free"));

            status = GameStatus.STANDBY;
        } else {
            // Kick any current players
            for (Player p : getServer().getOnlinePlayers())
                p.kickPlayer(Localization.get("plugin.preparing"));

            try {
                // Deletes the previous round's hgames world, then loads the next rotation map and
                // the world under that same name.
                worldUtils.deleteWorld("hgames");
                // Load the next map in the rotation
                File mapFile = MapRotationManager.nextFile();
                // An exhausted or empty rotation is turned into a FileNotFoundException, so it
                // takes the same shutdown path as a failed load.
                if(mapFile == null)
                    throw new FileNotFoundException(Localization.get("maploader.err.nomaps"));
                mapInfo = MapLoader.loadMap(mapFile);
                arenaWorld = worldUtils.loadWorld("hgames");
                arenaWorld.setDifficulty(Difficulty.HARD);
            } catch (IOException e) {
                e.printStackTrace();
                log.severe("\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
                log.severe("-----------------------------------------------");
                for (String s : ChatPaginator.wordWrap(Localization.get("maploader.failed"), 55)) {
                    s = s.replaceAll(ChatColor.WHITE + "", "");
                    log.severe(s);
                }
                e.printStackTrace();
                log.severe("-----------------------------------------------\n\n\n\n\n");
                getServer().shutdown();
            }
        }

        announceUtils.announceMessage(ChatColor.GOLD + "[HungerGames] " + ChatColor.BLUE + Localization.get("announce.ready"));
        status = GameStatus.STANDBY;
    }

    /**
     * An existing arena is deleted only if it is currently loaded, and a failed delete stops the
     * regeneration. The method returns true only when a fresh arena was created, and sets that
     * arena to HARD difficulty.
     */
    private boolean regenerateWorlds() {
        if(getServer().getWorld(ARENA_WORLD_NAME) != null) {
            if(!worldUtils.deleteWorld(ARENA_WORLD_NAME))
                return false;
        }

        arenaWorld = worldUtils.createWorld(ARENA_WORLD_NAME, false, false);
        if(arenaWorld != null)
            arenaWorld.setDifficulty(Difficulty.HARD);
        return arenaWorld != null;
    }

    private void tick() {
        // game is null only before the first prepareNewRound call, which onEnable makes after
        // scheduling this task.
        if(game != null) {
            game.tick();
        }
    }

    public void sendGameInfo(Player player) {
        if(gameType == GameType.CLASSIC) {
            String title = Localization.get("help.title");
            // replaceAll reads %version% as a regex and the version as a replacement string, so a
            // $ or a backslash in the version would be interpreted rather than inserted as is.
            title = title.replaceAll("%version%", getDescription().getVersion());
            player.sendMessage(ChatColor.GOLD + "/ " + ChatColor.YELLOW + title);
            for(String s : ChatPaginator.wordWrap(Localization.get("plugin.info.classic"), 45)) {
                s = s.replaceAll(ChatColor.WHITE + "", "");
                player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN + s);
            }
            for(String s : ChatPaginator.wordWrap(Localization.get("plugin.info.general"), 45)) {
                s = s.replaceAll(ChatColor.WHITE + "", "");
                player.sendMessage(ChatColor.GOLD + "| " + ChatColor.BLUE + s);
            }
            // Sends the kit and bug-report lines and then the closing backslash, completing the
            // frame that starts with the "/ " title line.
            player.sendMessage(new String[] { ChatColor.GOLD + "| " + Localization.get("plugin.info.kits"), ChatColor.GOLD + "| " + Localization.get("plugin.info.bugreport"), ChatColor.GOLD + "\\" });
        } else {
            String title = Localization.get("help.title");
            title = title.replaceAll("%version%", getDescription().getVersion());
            player.sendMessage(ChatColor.GOLD + "/ " + ChatColor.YELLOW + title);
            for(String s : ChatPaginator.wordWrap(Localization.get("plugin.info.maploader"), 45)) {
                s = s.replaceAll(ChatColor.WHITE + "", "");
                player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN + s);
            }
            for(String s : ChatPaginator.wordWrap(Localization.get("plugin.info.general"), 45)) {
                s = s.replaceAll(ChatColor.WHITE + "", "");
                player.sendMessage(ChatColor.GOLD + "| " + ChatColor.BLUE + s);
            }
            player.sendMessage(new String[] { ChatColor.GOLD + "| " + Localization.get("plugin.info.kits"), ChatColor.GOLD + "| " + Localization.get("plugin.info.bugreport"), ChatColor.GOLD + "\\" });
        }
    }

    /**
     * A kit passes if it is in the shared free list or in this player's own unlocked list.
     */
    public boolean isKitAllowed(Player p, StartKit kit) {
        return isFreeKit(kit) || playerUnlockedKit(p, kit);
    }

    private boolean playerUnlockedKit(Player p, StartKit kit) {
        // A missing entry counts as not unlocked, rather than causing an error.
        ArrayList<StartKit> kits = playerKits.get(p.getName());
        return kits != null && kits.contains(kit);
    }

    public boolean isFreeKit(StartKit kit) {
        return freeKits.contains(kit);
    }

    public NetManager getManager() {
        return manager;
    }

    public boolean isSpectating(Player player) {
        // A player counts as a spectator when the current game has no context for them. This needs
        // game to be non-null.
        return game.getContextForPlayer(player) == null;
    }

    public void addSpectator(Player player) {
        // The player is reset through the game, switched to creative mode and given a [SPEC] name
        // prefix. They are then hidden from each online player who still has a game context, while
        // other spectators can still see them.
        game.resetPlayer(player);
        player.setGameMode(GameMode.CREATIVE);
        player.setDisplayName("[SPEC]" + player.getDisplayName());
        for(Player p : getServer().getOnlinePlayers()) {
            if(!isSpectating(p))
                p.hidePlayer(player);
        }
    }

    public void sendMessageToSpectators(AsyncPlayerChatEvent event) {
        // The recipient set is filtered in place through the iterator, leaving only spectators. If
        // the sender is not spectating, the sender is removed as well.
        Iterator<Player> it = event.getRecipients().iterator();
        while(it.hasNext()) {
            Player p = it.next();
            if(!isSpectating(p))
                it.remove();
        }
    }
}
