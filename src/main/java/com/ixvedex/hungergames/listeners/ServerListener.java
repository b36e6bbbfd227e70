/*
 * Sets the server-list message and player cap from the game status. During world generation it
 * shows the preparing text with a cap of 0. In STANDBY it shows the lobby countdown, and in
 * MAPLOADER mode it also raises the cap to the spawn count. Once a game is running it shows the
 * in-progress text or the map name with a cap of 1.
 */
package com.ixvedex.hungergames.listeners;

import com.ixvedex.hungergames.GameStatus;
import com.ixvedex.hungergames.GameType;
import com.ixvedex.hungergames.HungerGames;
import com.ixvedex.hungergames.lang.Localization;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class ServerListener implements Listener {

	private HungerGames plugin;
	
	public ServerListener(HungerGames plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPing(ServerListPingEvent event) {
		if (plugin.getStatus() == GameStatus.GENERATING_WORLDS) {
			event.setMotd(Localization.get("plugin.preparing"));
			event.setMaxPlayers(0);
		} else if (plugin.getStatus() == GameStatus.STANDBY) {
			event.setMotd(Localization.get("plugin.lobby")+": "+plugin.getGame().getTimeBeforeStart());
			if (plugin.getGameType() == GameType.MAPLOADER) {
				// With a server maximum of 20 and 24 spawn points the list shows 24; it never goes
				// below the server's own maximum.
				event.setMaxPlayers(Math.max(plugin.getServer().getMaxPlayers(), plugin.getMapInfo().getSpawnPoints().size()));
			}
		} else {
			event.setMotd(plugin.getGameType() == GameType.CLASSIC ? Localization.get("plugin.gameinprogress") : plugin.getMapInfo().getMapName());
			event.setMaxPlayers(1);
		}
	}
	
}
