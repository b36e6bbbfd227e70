// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/** A plugin's main class; the server hands it its description and data folder before onEnable. */
public abstract class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private FileConfiguration config;
    private Logger logger;

    /**
     * Bukkit gives plugins no public init, and its plugin loader sets these fields itself before
     * onEnable.
     */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        final String name = description.getName();
        logger = Logger.getLogger(name);
        // Log records go only to standard output, as "[LEVEL] [name] message". In Bukkit the
        // plugin logger instead passes them to the server's logger with a "[name]" prefix.
        logger.setUseParentHandlers(false);
        for (Handler h : logger.getHandlers()) logger.removeHandler(h);
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) {
                System.out.println("[" + r.getLevel() + "] [" + name + "] " + r.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public Server getServer() { return server; }
    public PluginDescriptionFile getDescription() { return description; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }

    /** A command of this plugin's plugin.yml, null for an undeclared one. */
    public Command getCommand(String name) {
        return server.getCommand(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /** config.yml of the data folder, with the jar's config.yml as defaults. */
    public void reloadConfig() {
        config = new FileConfiguration();
        InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml");
        if (defaults != null) config.setDefaults(defaults);
        File file = new File(dataFolder, "config.yml");
        try {
            if (file.exists()) config.load(file);
        } catch (IOException e) {
            logger.severe("Could not load " + file + ": " + e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }

    /** Copies the jar's config.yml into the data folder when it is missing there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try {
            InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml");
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
            out.close();
            in.close();
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }
}
