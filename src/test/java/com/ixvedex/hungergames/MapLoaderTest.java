/*
 * Tests of map-loader mode. Archives in the plugin's map folder that contain a maploader.txt are
 * loaded into the hgames world, where players are held on the map's spawns until the start and a
 * compass is handed out later. The /map command shows the rotation and lets operators change it in
 * the lobby. map() writes the archives and puts the map's name into level.dat, so world() can tell
 * which map is loaded. startMaps() writes two maps before the plugin starts.
 */
package com.ixvedex.hungergames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.junit.Test;

public class MapLoaderTest extends PluginTestBase {
	/**
	 * Spawn coordinates written into each maploader.txt. A player on a spawn reads back exactly as
	 * one of these strings through at().
	 */
	private static final String A = "10.5:65.0:20.5", B = "-10.5:65.0:-20.5";

	/** A map archive with a directory entry; without a name it has no maploader.txt. */
	private void map(String file, String name) throws Exception {
		File f = new File(folder.getRoot(), "plugins/HungerGames/map/" + file);
		f.getParentFile().mkdirs();
		ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f));
		if (name != null) {
			// The loader parses this layout, which includes spawns A and B and the block position
			// 3:64:3 checked after the start.
			z.putNextEntry(new ZipEntry("/maploader.txt"));
			z.write(("1\n" + name + "\n2\n" + A + ":90:0\n" + B + ":0:0\n1,4\n35\n3:64:3\n").getBytes());
		}
		z.putNextEntry(new ZipEntry("region/"));
		z.putNextEntry(new ZipEntry("region/r.0.0.mca"));
		z.putNextEntry(new ZipEntry("level.dat"));
		// level.dat holds the map name, or "null" without one, so world() can identify the loaded
		// map.
		z.write(String.valueOf(name).getBytes());
		z.close();
	}

	private void startMaps() throws Exception {
		map("A.zip", "Arena A");
		map("B.hgn", "Arena B");
		// Although max-players is set to 1, the test expects the ping to report 2 and a third join
		// to be kicked as full.
		start("online-mode=false\nmax-players=1\n", "locale: en_US\n");
	}

	private String world() throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), "hgames/level.dat").toPath()));
	}

	private static String at(Player p) {
		Location l = p.getLocation();
		return l.getX() + ":" + l.getY() + ":" + l.getZ();
	}

	private boolean cancelled(Event e) {
		server.getPluginManager().callEvent(e);
		return e.isCancelled();
	}

	@Test
	public void roundIsPlayedOnTheMapThenTheNextMapLoads() throws Exception {
		startMaps();
		assertEquals(GameType.MAPLOADER, plugin.getGameType());
		assertEquals(2, server.ping().getMaxPlayers());
		String map = world();
		Player alice = server.join("Alice"), bob = server.join("Bob");
		assertTrue(text(alice).contains("This round is played on " + map + "."));
		Player carol = server.join("Carol");
		assertFalse(carol.isOnline());
		assertTrue(out.toString().contains("Carol was kicked: Server is full"));
		// A player kicked for a full server is not told which map is being played.
		assertFalse(text(carol).contains("This round is played on"));

		server.advance(601);
		World w = server.getWorld("hgames");
		assertSame(w, alice.getWorld());
		assertSame(w, bob.getWorld());
		String sa = at(alice), sb = at(bob);
		assertEquals(new HashSet<>(Arrays.asList(A, B)), new HashSet<>(Arrays.asList(sa, sb)));
		Location a = alice.getLocation();
		// Before the start countdown ends, a move that only goes higher is kept.
		server.move(alice, a.getX() + 0.5, 70, a.getZ() - 0.5);
		assertEquals(70, alice.getLocation().getY(), 0);
		// A sideways move of 0.6 blocks sends the player back to the spawn exactly, on either
		// axis.
		server.move(alice, a.getX() + 0.6, 65, a.getZ());
		assertEquals(sa, at(alice));
		server.move(bob, bob.getLocation().getX(), 65, bob.getLocation().getZ() - 0.6);
		assertEquals(sb, at(bob));
		assertEquals(Material.AIR, w.getBlockAt(3, 64, 3).getType());
		// Ten seconds later the countdown ends with "Go!", the block at 3:64:3 turns to wool and
		// players can move freely.
		server.advance(10);
		assertTrue(text(bob).endsWith("The game has started!\n5\n4\n3\n2\n1\nGo!"));
		assertEquals(Material.WOOL, w.getBlockAt(3, 64, 3).getType());
		server.move(alice, a.getX() + 5, 65, a.getZ());
		assertEquals(a.getX() + 5, alice.getLocation().getX(), 0);

		Block stone = w.getBlockAt(0, 64, 0), dirt = w.getBlockAt(1, 64, 0), cobble = w.getBlockAt(2, 64, 0);
		stone.setType(Material.STONE);
		dirt.setType(Material.DIRT);
		cobble.setType(Material.COBBLESTONE);
		// Stone can be broken and cobblestone placed, while breaking or placing dirt is cancelled.
		assertFalse(cancelled(new BlockBreakEvent(stone, alice)));
		assertTrue(cancelled(new BlockBreakEvent(dirt, alice)));
		assertFalse(cancelled(new BlockPlaceEvent(cobble, alice)));
		assertTrue(cancelled(new BlockPlaceEvent(dirt, alice)));

		// No compass is given within 288 more seconds, but one arrives within 3 more.
		server.advance(288);
		assertNull(bob.getInventory().getItem(0));
		server.advance(3);
		assertEquals(Material.COMPASS, bob.getInventory().getItem(0).getType());
		assertTrue(text(alice).contains("Everyone has been given a compass"));
		// During the round the ping shows the map name.
		assertEquals(map, server.ping().getMotd());

		server.kill(bob, "Alice");
		server.advance(1);
		assertFalse(alice.isOnline());
		assertEquals(GameStatus.STANDBY, plugin.getStatus());
		String next = world();
		// Once the round ends, the other map is loaded, and a new player is told its name.
		assertNotEquals(map, next);
		assertTrue(text(server.join("Dave")).contains("This round is played on " + next + "."));
	}

	@Test
	public void mapListsTheRotationAndOperatorsChangeIt() throws Exception {
		startMaps();
		Player alice = server.join("Alice"), bob = server.join("Bob");
		alice.setOp(true);
		// Which map has ID 1 is not fixed, so the test reads the name from the broadcast.
		server.say(alice, "/map current 1");
		String cur = text(bob).contains("The current map is now Arena A.") ? "Arena A" : "Arena B";
		assertTrue(text(bob).contains("The current map is now " + cur + "."));
		assertEquals(cur, world());
		String other = cur.equals("Arena A") ? "Arena B" : "Arena A";
		server.say(alice, "/map next 2");
		assertTrue(text(bob).endsWith("The next map is now " + other + "."));

		server.say(bob, "/map");
		// In the rotation list the current map is marked green and the next map yellow.
		assertTrue(bob.getMessages().contains(ChatColor.GOLD + "| " + ChatColor.GREEN + "1. " + cur));
		assertTrue(bob.getMessages().contains(ChatColor.GOLD + "| " + ChatColor.YELLOW + "2. " + other));
		// Only operators see the hints for changing maps.
		assertFalse(text(bob).contains("/map current <ID>"));
		server.say(alice, "/map");
		assertTrue(text(alice).contains("Change the current map with /map current <ID>"));
		assertTrue(text(alice).contains("Change the next map with /map next <ID>"));
	}

	@Test
	public void mapChangesAreRefusedWithTheReason() throws Exception {
		startMaps();
		String map = world();
		Player alice = server.join("Alice"), bob = server.join("Bob");
		alice.setOp(true);
		server.say(bob, "/map current 1");
		assertTrue(text(bob).endsWith("You do not have permission to change maps."));
		for (String args : new String[] { "current", "next", "current 0", "next 3", "current x" })
			server.say(alice, "/map " + args);
		// Missing IDs give the usage lines. IDs 0, 3 and x are outside the two maps and are
		// refused one by one, so the loaded world never changes.
		assertTrue(text(alice).endsWith("/map current <ID>\n/map next <ID>\nInvalid map ID: 0\nInvalid map ID: 3\nInvalid map ID: x"));
		assertFalse(text(bob).contains("map is now"));
		assertEquals(map, world());

		server.advance(601);
		server.say(alice, "/map next 1");
		// Once the round has started, changes are refused even for operators, though anyone can
		// still list the rotation.
		assertTrue(text(alice).endsWith("Maps can only be changed in the lobby."));
		server.say(bob, "/map");
		assertTrue(text(bob).contains("Map rotation"));
	}

	@Test
	public void aNextMapChangedOnDiskIsChosenAgainWhenTheRoundEnds() throws Exception {
		startMaps();
		// Rewrites the archive of the map that is not loaded under a new name, so the next round
		// shows whether the archive is read again.
		map(world().equals("Arena A") ? "B.hgn" : "A.zip", "Arena C");
		server.join("Alice");
		Player bob = server.join("Bob");
		// 611 seconds covers the lobby and the map's start countdown before the kill.
		server.advance(611);
		server.kill(bob, "Alice");
		server.advance(1);
		assertEquals("Arena C", world());
	}

	@Test
	public void archivesWithoutMaploaderTxtAreNoMapsAndTheServerStops() throws Exception {
		map("world.zip", null);
		start("online-mode=false\n", "locale: en_US\n");
		// With no archive that has a maploader.txt, loading fails and the server is stopped.
		assertTrue(out.toString().contains("The map could not be loaded"));
		assertFalse(server.isRunning());
	}
}
