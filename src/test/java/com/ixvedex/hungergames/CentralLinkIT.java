/*
 * Integration tests for the link to the central server, covering free kits, the query string, kill
 * and win reports, the rewards shop, block hats, token redemption and running with no connection.
 * Before each test a CentralServer is started that lists Dwarf as the only free kit, and it is
 * closed after the test. Most tests call startOnline() and then joinKnown(), which wait until the
 * plugin has received its data from the central server. Much of this arrives asynchronously, so
 * checks poll through await() instead of asserting at once.
 */
package com.ixvedex.hungergames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvedex.hungergames.player.StartKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.central.CentralServer;

/** Runs against the packaged jar (failsafe), connected to the central server stand-in through stubs/hosts. */
public class CentralLinkIT extends PluginTestBase {
	/**
	 * Recreated for every test, and the offline test closes it before the plugin starts.
	 */
	private CentralServer central;

	@Before
	public void startCentral() throws Exception {
		// Dwarf is the single free kit, which the first test checks through isFreeKit.
		central = new CentralServer(Arrays.asList("Dwarf"));
		central.start();
	}

	@After
	public void stopCentral() {
		central.close();
	}

	/**
	 * Gives the query name play.test and blocks until the console logs the established connection,
	 * because every online test acts on the link.
	 */
	private void startOnline() throws Exception {
		start("", "locale: en_US\noverride-query: play.test\n");
		await(() -> consoleText().contains("Connection to the central server established."));
	}

	/**
	 * Polls up to 250 times, 20 ms apart, which is about 5000 ms in all. It then checks once more
	 * so that a timeout fails as "timed out" instead of passing.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250 && !condition.call(); i++)
			Thread.sleep(20);
		assertTrue("timed out", condition.call());
	}

	/**
	 * The rewards mask and the kit list for a name are filled in after the join, so tests wait for
	 * both before buying or choosing.
	 */
	private Player joinKnown(String name) throws Exception {
		Player p = server.join(name);
		await(() -> plugin.playerRewardsMask.containsKey(name) && plugin.playerKits.containsKey(name));
		return p;
	}

	/**
	 * Records a projectile hit of 20 from the arrow before health reaches zero, so the death
	 * handler can read who shot it.
	 */
	private static void dieBy(Player victim, Arrow arrow) {
		victim.setLastDamageCause(new EntityDamageByEntityEvent(arrow, victim, DamageCause.PROJECTILE, 20));
		victim.setHealth(0);
	}

	@Test
	public void linkAuthenticatesTakesFreeKitsAnswersTheQueryAndReportsKillsAndWins() throws Exception {
		startOnline();
		// Only the kit listed by the central server is free, so Dwarf qualifies and Swordsman does
		// not.
		await(() -> plugin.isFreeKit(StartKit.DWARF) && !plugin.isFreeKit(StartKit.SWORDSMAN));
		// With nobody online the query reports 0/20 after the name, followed by two more non-empty
		// fields separated by semicolons.
		await(() -> central.getQueries().stream().anyMatch(q -> q.matches("play\\.test;0/20;[^;]+;[^;]+")));
		Player alice = joinKnown("Alice");
		joinKnown("Bob");
		assertTrue(!text(alice).contains("central server cannot be reached"));
		// Moves past the lobby countdown and the invincibility period, so the kill below counts
		// toward the killer's statistics.
		server.advance(600 + 121);
		server.kill(server.getPlayerExact("Bob"), "Alice");
		// One more second lets the round see a single survivor and report the win.
		server.advance(1);
		await(() -> central.getKills("Alice") == 1 && central.getWins("Alice") == 1);
	}

	@Test
	public void deathsReportArrowShootersAndCausesAndTheLinkKeepsWorking() throws Exception {
		startOnline();
		Player carol = joinKnown("Carol");
		Player dave = joinKnown("Dave");
		Player erin = joinKnown("Erin");
		Player finn = joinKnown("Finn");
		server.advance(600 + 121);
		// A skeleton's arrow is reported under ARROW and a player's arrow credits its shooter,
		// while the fall death below is reported under FALL.
		dieBy(dave, new Arrow(dave.getLocation(), new LivingEntity(EntityType.SKELETON, dave.getLocation())));
		dieBy(erin, new Arrow(erin.getLocation(), carol));
		finn.setLastDamageCause(new EntityDamageEvent(finn, DamageCause.FALL, 20));
		finn.setHealth(0);
		await(() -> central.getKills("ARROW") == 1 && central.getKills("Carol") == 1 && central.getKills("FALL") == 1);
		server.advance(1);
		await(() -> central.getWins("Carol") == 1);
	}

	@Test
	public void rewardsShowsInfoAndBuysKitsAndHats() throws Exception {
		startOnline();
		Player frank = joinKnown("Frank");
		server.say(frank, "/rewards");
		await(() -> text(frank).contains("/rewards buy blockhats"));
		assertTrue(text(frank).contains("You have 0 kills and 0 wins."));
		// At 0 points the purchase is refused. After 15 points are granted, the lower-case name
		// buys the same kit.
		server.say(frank, "/rewards buy Archer");
		await(() -> text(frank).contains("You do not have enough points"));
		central.grantPoints("Frank", 15);
		server.say(frank, "/rewards buy archer");
		await(() -> plugin.isKitAllowed(frank, StartKit.ARCHER));
		assertTrue(text(frank).contains("Reward purchased!"));
		// A bought kit can be chosen like a free one and is stored as the player's chosen class.
		server.say(frank, "/kit Archer");
		assertEquals(StartKit.ARCHER, plugin.getGame().getChosenClasses().get(frank));
		server.say(frank, "/rewards buy Archer");
		await(() -> text(frank).contains("already purchased"));
		server.say(frank, "/rewards buy Nothing");
		server.say(frank, "/rewards buy");
		assertTrue(text(frank).contains("Unknown reward: Nothing"));
		assertTrue(text(frank).contains("/rewards buy <name>"));
		// Sent from the console to check the refusal for non-players.
		server.dispatch(server.getConsole(), "rewards");
		assertTrue(consoleText().contains("Only players can do this."));
	}

	@Test
	public void hatNeedsTheBlockHatsReward() throws Exception {
		startOnline();
		Player gina = joinKnown("Gina");
		server.say(gina, "/hat stone");
		assertTrue(text(gina).contains("You have not unlocked this reward."));
		central.grantPoints("Gina", 10);
		server.say(gina, "/rewards buy BlockHats");
		// Bit 0 of the rewards mask marks BlockHats as bought.
		await(() -> (plugin.playerRewardsMask.get("Gina") & 1) == 1);
		// Block names match in any case. "compass" below is refused because it is no block, and
		// "clear" empties the helmet slot.
		server.say(gina, "/hat STONE");
		assertEquals(Material.STONE, gina.getInventory().getHelmet().getType());
		server.say(gina, "/hat compass");
		server.say(gina, "/hat");
		server.say(gina, "/hat clear");
		assertNull(gina.getInventory().getHelmet());
		assertTrue(text(gina).contains("Unknown block: compass"));
		assertTrue(text(gina).contains("Usage: /hat"));
	}

	@Test
	public void redeemIsForOperatorsAndAsksForFreeKitsAgain() throws Exception {
		startOnline();
		Player hank = joinKnown("Hank");
		server.say(hank, "/redeem T1");
		assertTrue(text(hank).contains("Only server operators can do this"));
		hank.setOp(true);
		server.say(hank, "/redeem");
		assertTrue(text(hank).contains("/redeem <token>"));
		server.say(hank, "/redeem T1");
		await(() -> text(hank).contains("Invalid token") && consoleText().contains("Invalid token"));
		central.addToken("T1");
		// Emptying freeKits lets the wait below show that redeeming a token makes the plugin fetch
		// the free kits again.
		plugin.freeKits = new ArrayList<StartKit>();
		server.say(hank, "/redeem T1");
		await(() -> text(hank).contains("Token redeemed") && plugin.isFreeKit(StartKit.DWARF));
	}

	@Test
	public void withoutTheCentralServerPlayersAreWarnedAndRewardsRefused() throws Exception {
		// With the central server closed before start, a joining player is warned, and both
		// /rewards and /redeem answer that there is no connection.
		central.close();
		start("", "locale: en_US\n");
		Player ivy = server.join("Ivy");
		ivy.setOp(true);
		server.say(ivy, "/rewards");
		server.say(ivy, "/redeem T2");
		assertTrue(text(ivy).contains("central server cannot be reached"));
		assertTrue(text(ivy).contains("There is no connection to the central server.\nThere is no connection"));
	}
}
