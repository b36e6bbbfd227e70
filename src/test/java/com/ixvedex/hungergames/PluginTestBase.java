package com.ixvedex.hungergames;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandinServer;

/** Starts the stand-in server in a new folder and loads the plugin from the test classpath, as the server loads a jar. */
public abstract class PluginTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected StandinServer server;
	protected HungerGames plugin;
	/** What the server printed since start (log lines, kicks); it still reaches stdout. */
	protected final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Taken when the test object is made, before start swaps System.out, so restoreStdout puts the
	 * real stream back.
	 */
	private final PrintStream stdout = System.out;

	@After
	public void restoreStdout() {
		// Runs after every test; without it the next test's stdout field would hold this test's
		// tee and keep writing into this buffer.
		System.setOut(stdout);
	}

	/** server.properties and plugins/HungerGames/config.yml with these lines (no config file when null). */
	protected HungerGames start(String properties, String config) throws Exception {
		write("server.properties", properties);
		if (config != null)
			write("plugins/HungerGames/config.yml", config);
		// Each byte goes to both the buffer and the real stdout; the stream also flushes on every
		// println.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				stdout.write(b);
			}
		}, true));
		server = new StandinServer(folder.getRoot());
		plugin = (HungerGames) server.enable(getClass().getClassLoader());
		return plugin;
	}

	/** Classic mode, offline: no central server. */
	protected HungerGames startClassic() throws Exception {
		return start("online-mode=false\n", "locale: en_US\n");
	}

	protected File write(String path, String text) throws IOException {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
		return file;
	}

	/** Everything the player was sent, colour codes stripped, a line each. */
	protected static String text(Player p) {
		return ChatColor.stripColor(String.join("\n", p.getMessages()));
	}

	protected String consoleText() {
		return ChatColor.stripColor(String.join("\n", server.getConsole().getMessages()));
	}
}
