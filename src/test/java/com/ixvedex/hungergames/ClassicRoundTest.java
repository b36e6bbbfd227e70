/*
 * End-to-end tests of classic rounds: the lobby countdown and its reminders, kit listing and
 * choice, the arena start, invincibility, elimination and win, arena regeneration, help, list, bug
 * report, ping text and announce broadcasts. Time moves in whole seconds through server.advance. A
 * round starts 601 seconds after a second player is present, and invincibility ends 121 seconds
 * later. startAnnounced() points the announce setting at a loopback ServerSocket. announced() then
 * drains the strings received on it, so a test can clear old broadcasts and check exactly which
 * ones follow.
 */
package com.ixvedex.hungergames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.junit.After;
import org.junit.Test;

public class ClassicRoundTest extends PluginTestBase {
	/**
	 * Loopback listener for announce broadcasts, closed after any test that opened one.
	 */
	private ServerSocket announce;

	@After
	public void closeAnnounce() throws IOException {
		if (announce != null)
			announce.close();
	}

	/** Classic start with an announce listener after the given entries. */
	private void startAnnounced(String entries) throws Exception {
		// Port 0 picks any free port. The 300 ms accept timeout is what ends the read loop in
		// announced().
		announce = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		announce.setSoTimeout(300);
		// Puts the listener's address after the given entries, so a test can place failing entries
		// in front of it.
		start("online-mode=false\n", "announce: [" + entries + "'127.0.0.1:" + announce.getLocalPort() + "']\n");
	}

	/** The strings announced since the last call, a line each. */
	private String announced() throws IOException {
		StringBuilder s = new StringBuilder();
		try {
			// Each accepted connection carries one writeUTF string, which is stored with its
			// colors stripped. The loop ends only when no connection arrives within 300 ms, so
			// each call waits at least that long.
			while (true)
				try (Socket c = announce.accept()) {
					s.append(ChatColor.stripColor(new DataInputStream(c.getInputStream()).readUTF())).append('\n');
				}
		} catch (SocketTimeoutException done) {
			return s.toString();
		}
	}

	private boolean damageCancelled(Player p) {
		// A 1-point custom damage event goes through the plugin manager, so the plugin's listeners
		// decide whether it is cancelled.
		EntityDamageEvent e = new EntityDamageEvent(p, EntityDamageEvent.DamageCause.CUSTOM, 1);
		server.getPluginManager().callEvent(e);
		return e.isCancelled();
	}

	private static String last(Player p) {
		List<String> m = p.getMessages();
		// Throws when the player has no messages, so callers use it only after something was sent.
		return ChatColor.stripColor(m.get(m.size() - 1));
	}

	/**
	 * Keeps the lines that start with the prefix, each followed by a newline, in the order
	 * received.
	 */
	private static String lines(Player p, String start) {
		StringBuilder s = new StringBuilder();
		for (String l : text(p).split("\n"))
			if (l.startsWith(start))
				s.append(l).append('\n');
		return s.toString();
	}

	@Test
	public void classicRoundEndToEnd() throws Exception {
		startAnnounced("");
		Player alice = server.join("Alice"), bob = server.join("Bob");
		server.say(alice, "/kit Scout");
		// 601 seconds ends the lobby countdown and starts the round.
		server.advance(601);
		assertEquals(GameStatus.GAME_IN_PROGRESS, plugin.getStatus());
		// The Scout kit puts its potion in slot 0, while a player without a kit gets the compass
		// there.
		assertEquals(Material.POTION, alice.getInventory().getItem(0).getType());
		assertEquals(Material.COMPASS, bob.getInventory().getItem(0).getType());
		World arena = server.getWorld("arena");
		assertSame(arena, alice.getWorld());
		assertSame(arena, bob.getWorld());
		assertTrue(text(alice).endsWith("You start with the Scout kit."));
		// Damage is still cancelled 60 seconds into the round. After 61 more, 121 in all,
		// invincibility has worn off.
		server.advance(60);
		assertTrue(damageCancelled(bob));
		server.advance(61);
		assertEquals("Invincibility has worn off. Good luck!", last(alice));
		assertFalse(damageCancelled(bob));
		// Drains earlier broadcasts so only those caused by the kill are compared below.
		announced();
		server.kill(bob, "Alice");
		assertEquals("Bob has been eliminated: Bob was slain by Alice", last(alice));
		assertTrue(out.toString().contains("Bob was kicked: Bob was slain by Alice"));
		// One second after the elimination the survivor is kicked as the winner. The arena world
		// is then replaced, so a new World object carries the same name.
		server.advance(1);
		assertTrue(out.toString().contains("Alice was kicked: You have won the Hunger Games. Congratulations!"));
		assertEquals("[HungerGames] Alice has won the Hunger Games!\n[HungerGames] Preparing the game, please wait...\n"
				+ "[HungerGames] The lobby is open, join now!\n", announced());
		assertEquals(GameStatus.STANDBY, plugin.getStatus());
		assertNotSame(arena, server.getWorld("arena"));
		assertNotNull(server.getWorld("arena"));
	}

	@Test
	public void lastTwoPlayersGoneInOneSecondEndTheRoundWithoutAWinner() throws Exception {
		startAnnounced("");
		server.join("Alice");
		server.join("Bob");
		server.advance(601);
		// Both players leave in the same second.
		server.quit("Alice");
		server.quit("Bob");
		announced();
		// 35 seconds passes the 30-second offline limit, so both are eliminated. Only the
		// preparing and lobby broadcasts follow, with no win announced.
		server.advance(35);
		assertEquals("[HungerGames] Preparing the game, please wait...\n[HungerGames] The lobby is open, join now!\n", announced());
		assertEquals(GameStatus.STANDBY, plugin.getStatus());
	}

	@Test
	public void countdownWaitsForTwoAndAnnouncesAtItsTimesWithKitReminders() throws Exception {
		startClassic();
		Player alice = server.join("Alice");
		// A single player does not start the countdown, so these 100 seconds produce no countdown
		// messages.
		server.advance(100);
		Player bob = server.join("Bob");
		server.say(bob, "/kit Swordsman");
		server.advance(600);
		assertEquals(GameStatus.STANDBY, plugin.getStatus());
		StringBuilder want = new StringBuilder();
		// The minute loop yields "10 minutes" down to "2 minutes". Then come 60, 45, 30 and 15
		// seconds, the second loop from 10 down to 2 seconds, and finally "1 second".
		for (int m = 10; m > 1; m--)
			want.append("The game starts in " + m + " minutes.\n");
		want.append("The game starts in 60 seconds.\nThe game starts in 45 seconds.\nThe game starts in 30 seconds.\nThe game starts in 15 seconds.\n");
		for (int s = 10; s > 1; s--)
			want.append("The game starts in " + s + " seconds.\n");
		assertEquals(want + "The game starts in 1 second.\n", lines(alice, "The game starts"));
		// The player who never chose a kit gets 20 reminders, and the one who did gets none.
		assertEquals(20, lines(alice, "You have not chosen a kit").split("\n").length);
		assertEquals("", lines(bob, "You have not chosen a kit"));
		server.advance(1);
		assertEquals(GameStatus.GAME_IN_PROGRESS, plugin.getStatus());
	}

	@Test
	public void kitListsInfoAndChoiceReplacedByALaterOne() throws Exception {
		startClassic();
		Player alice = server.join("Alice");
		server.join("Bob");
		server.say(alice, "/kit");
		// Only Scout and Swordsman are free here, so every other kit is listed as locked.
		assertTrue(text(alice).endsWith("/ Hunger Games - Kits\nFree kits: Scout, Swordsman\nUnlocked kits: \n"
				+ "Locked kits: Dwarf, Archer, Barbarian, WolfMan, Fisherman, Pyro, Miner\nMore info about a kit: /kit info <kit>\n"
				+ "Choose a kit with /kit <kit>\nUnlock more kits with /rewards\n\\"));
		server.dispatch(server.getConsole(), "kit info Scout");
		assertTrue(consoleText().endsWith("/ Kit info: Scout\n| + Starts with two splash potions of Speed II\n| Choose this kit with /kit Scout\n\\"));
		server.say(alice, "/kit Scout");
		// A later choice replaces the earlier one, and kit names match in any case.
		server.say(alice, "/kit swordsman");
		assertEquals("You have chosen the Swordsman kit.", last(alice));
		server.advance(601);
		assertEquals(Material.STONE_SWORD, alice.getInventory().getItem(0).getType());
	}

	@Test
	public void kitRefusesUnknownLockedConsoleAndOutsideTheLobby() throws Exception {
		startClassic();
		Player alice = server.join("Alice");
		server.join("Bob");
		server.say(alice, "/kit Foo");
		assertEquals("Unknown kit: Foo", last(alice));
		server.say(alice, "/kit Dwarf");
		assertEquals("You have not unlocked this kit.", last(alice));
		server.dispatch(server.getConsole(), "kit Scout");
		assertTrue(consoleText().endsWith("Only players can do this."));
		server.advance(601);
		server.say(alice, "/kit Scout");
		// After the start, kit choice is refused and the starting inventory stays as it was.
		assertEquals("You can only choose a kit before the game starts.", last(alice));
		assertEquals(Material.COMPASS, alice.getInventory().getItem(0).getType());
	}

	@Test
	public void helpGivesTheClassicGameInfo() throws Exception {
		startClassic();
		Player alice = server.join("Alice");
		server.say(alice, "/help");
		String help = text(alice);
		// Join messages come before the help text, so it is cut at its title first.
		help = help.substring(help.indexOf("/ Hunger Games 1.0"));
		assertTrue(help.startsWith("/ Hunger Games 1.0\n| Classic mode: choose a kit in the lobby, then\n"));
		assertTrue(help.contains("| Classic rounds begin with 2 minutes of\n"));
		assertTrue(help.endsWith("| Type /kit to see and choose kits.\n| Found a bug? Type /bugreport.\n\\"));
	}

	@Test
	public void listShowsHealthInTheLobbyAndOnlyTheRoundsPlayersDuringIt() throws Exception {
		startClassic();
		Player alice = server.join("Alice"), bob = server.join("Bob");
		// A health of 13 out of 20 shows as 65% in yellow, while full health shows as 100% in dark
		// green.
		bob.setHealth(13);
		server.say(alice, "/list");
		assertEquals(ChatColor.GOLD + "Players remaining: " + ChatColor.DARK_GREEN + "Alice(100%)" + ChatColor.WHITE + ", "
				+ ChatColor.YELLOW + "Bob(65%)", alice.getMessages().get(alice.getMessages().size() - 1));
		server.advance(601);
		// Someone who joins during the round is not one of the round's players, so the list leaves
		// them out.
		server.join("Dave");
		server.say(alice, "/list");
		assertEquals("Players remaining: Alice(100%), Bob(100%)", last(alice));
	}

	@Test
	public void bugReportGivesTitleWrappedTextWithUrlAndClosingLine() throws Exception {
		startClassic();
		Player alice = server.join("Alice");
		server.say(alice, "/bugreport");
		assertTrue(text(alice).endsWith("/ Bug reports\n| Found a bug? Please report it at\n| http://bugs.example/report with a short\n"
				+ "| description of what happened.\n\\"));
	}

	@Test
	public void announcementsReachTheListedAddressPastBadEntries() throws Exception {
		// A nested list and an address with nothing listening come first. Each logs a failure, and
		// the valid address after them still receives every broadcast.
		startAnnounced("[127.0.0.1, 1], '127.0.0.1:1', ");
		assertEquals("[HungerGames] Preparing the game, please wait...\n[HungerGames] The lobby is open, join now!\n", announced());
		assertTrue(out.toString().contains("Couldn't send announce broadcast to [127.0.0.1, 1]"));
		assertTrue(out.toString().contains("Couldn't send announce broadcast to 127.0.0.1:1"));
		server.join("Alice");
		server.join("Bob");
		// With two players present, 60 seconds brings the 10-minute broadcast, and one more second
		// brings the 9-minute one.
		server.advance(60);
		assertEquals("[HungerGames] The next round starts in 10 minutes.\n", announced());
		server.advance(1);
		assertEquals("[HungerGames] The next round starts in 9 minutes.\n", announced());
	}

	@Test
	public void announceThatIsNoListIsWrittenBackEmpty() throws Exception {
		// An announce value that is not a list is written back to config.yml as an empty list.
		start("online-mode=false\n", "announce: nope\n");
		String config = new String(Files.readAllBytes(new File(plugin.getDataFolder(), "config.yml").toPath()), "UTF-8");
		assertTrue(config, config.contains("announce: []"));
	}

	@Test
	public void pingShowsPreparingThenLobbyTimeThenRoundInProgress() throws Exception {
		startClassic();
		Player bob = server.join("Bob");
		server.join("Alice");
		server.advance(1);
		ServerListPingEvent ping = server.ping();
		assertEquals("Lobby: 10 minutes", ping.getMotd());
		// In the lobby the ping shows the time left and a maximum of 20 players.
		assertEquals(20, ping.getMaxPlayers());
		server.advance(600);
		ping = server.ping();
		assertEquals("Game in progress", ping.getMotd());
		// During the round the ping shows "Game in progress" and a maximum of 1.
		assertEquals(1, ping.getMaxPlayers());
		final List<ServerListPingEvent> generating = new ArrayList<>();
		// Pings the server from inside the log handler at the moment regeneration is logged,
		// capturing the ping state while the world is rebuilt.
		plugin.log.addHandler(new Handler() {
			public void publish(LogRecord r) {
				if (r.getMessage().startsWith("Regenerating"))
					generating.add(server.ping());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		// A death with no killer also ends the round when only one player remains.
		server.kill(bob, null);
		server.advance(1);
		assertEquals("Preparing the game, please wait...", generating.get(0).getMotd());
		// While the world is regenerated the ping shows the preparing text and a maximum of 0.
		assertEquals(0, generating.get(0).getMaxPlayers());
		assertEquals(GameStatus.STANDBY, plugin.getStatus());
	}
}
