/*
 * Sends a text message over TCP to every address listed under "announce" in the plugin config.
 * Each address gets its own short connection, and a failure there is only logged, so the remaining
 * addresses are still tried.
 */
package com.ixvedex.hungergames.utils;

import com.ixvedex.hungergames.HungerGames;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class AnnounceUtils {

	private HungerGames plugin;

	public AnnounceUtils(final HungerGames instance) {
		plugin = instance;
	}

	public void announceMessage(final String message) {
		// Reloading first means address edits made on disk take effect without a restart.
		plugin.reloadConfig();

		final FileConfiguration config = plugin.getConfig();
		// A missing or non-list entry is replaced by an empty list and saved, so nothing is sent
		// on this call.
		if (!config.isList("announce")) {
			config.set("announce", new ArrayList<>());
			plugin.saveConfig();
			return;
		}

		final List announceList = config.getList("announce");
		for (final Object o : announceList) {
			// A non-string entry is sent as its text, so a bad one is logged like any other.
			final String announceAddress = String.valueOf(o);
			sendAnnounceMessage(announceAddress, message);
		}
	}

	private void sendAnnounceMessage(final String announceAddress, final String message) {
		try {
			int port = 6667;
			// Default port, can override in config via address:port
			final String[] strings = announceAddress.split(":");
			// For "name:7000" the host is "name" and the port is 7000. A bad port makes parseInt
			// throw, which ends up in the catch below.
			if (strings.length > 1) {
				port = Integer.parseInt(strings[1]);
			}
			try (final Socket socket = new Socket(strings[0], port)) {
				final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				// writeUTF sends a two-byte length followed by the modified UTF-8 bytes, so the
				// receiver must read it the same way.
				out.writeUTF(message);
				out.flush();
				out.close();
			}
		} catch (final Exception e) {
			plugin.log.severe("[HungerGames] Couldn't send announce broadcast to " + announceAddress);
		}
	}
}
