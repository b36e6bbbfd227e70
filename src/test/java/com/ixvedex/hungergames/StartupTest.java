/*
 * Checks how the plugin starts, using the PluginTestBase helpers that write server.properties and
 * config.yml into a temporary folder before enabling the plugin. With no config file, the plugin
 * writes a default config.yml and a map folder, and the server is left not running. With a classic
 * offline config, the server keeps running, loads the standby and arena worlds, and greets joining
 * players. The last two tests call FileUtils and HashUtils directly and need no server.
 */
package com.ixvedex.hungergames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvedex.hungergames.net.Packet;
import com.ixvedex.hungergames.net.packets.Packet1Auth;
import com.ixvedex.hungergames.utils.FileUtils;
import com.ixvedex.hungergames.utils.HashUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

import org.bukkit.entity.Player;
import org.junit.Test;

public class StartupTest extends PluginTestBase {

	@Test
	public void firstStartWritesConfigAndMapFolderThenStops() throws Exception {
		start("online-mode=false\n", null);
		File data = new File(folder.getRoot(), "plugins/HungerGames");
		assertTrue(new File(data, "config.yml").isFile());
		assertTrue(new File(data, "map").isDirectory());
		// After writing its defaults the plugin has stopped the server, and the standby world was
		// never created.
		assertFalse(server.isRunning());
		assertNull(server.getWorld("standby"));
	}

	@Test
	public void configuredClassicStartOpensTheLobby() throws Exception {
		startClassic();
		assertTrue(server.isRunning());
		assertEquals(GameType.CLASSIC, plugin.getGameType());
		assertNotNull(server.getWorld("standby"));
		assertNotNull(server.getWorld("arena"));
		assertEquals(GameStatus.STANDBY, plugin.getStatus());
		// Alice joins only after the plugin is enabled, so her messages hold the lobby greeting;
		// text() strips colour codes before the contains checks.
		Player alice = server.join("Alice");
		assertTrue(text(alice).contains("Hunger Games 1.0"));
		assertTrue(text(alice).contains("/kit"));
	}

	@Test
	public void deleteFolderRemovesNestedFiles() throws Exception {
		// The file sits at w/region/r.0.0.mca, so two getParentFile calls climb to w. That makes
		// the folder being deleted hold a subfolder that is not empty.
		File world = write("w/region/r.0.0.mca", "data").getParentFile().getParentFile();
		assertTrue(FileUtils.deleteFolder(world));
		assertFalse(world.exists());
	}

	@Test
	public void hashIsLowerCaseHexOfTheBytesAndAFolderFailsItAndTheAuthPacket() throws Exception {
		File file = write("a.txt", "abc");
		// The expected value is the SHA-1 digest of the three bytes a, b and c, written as 40
		// lower-case hex digits.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HashUtils.calculateHash(MessageDigest.getInstance("SHA1"), file));
		try {
			HashUtils.calculateHash(MessageDigest.getInstance("SHA1"), folder.getRoot());
			throw new AssertionError("a folder has no hash");
		} catch (IOException expected) {
		}
		// Run from target/classes, the plugin is a folder: its auth packet cannot be written.
		try {
			Packet.writePacket(new DataOutputStream(new ByteArrayOutputStream()), new Packet1Auth());
			throw new AssertionError("an auth packet without its hash was written");
		} catch (IOException expected) {
		}
	}
}
