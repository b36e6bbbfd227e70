/*
 * Tests of the rules during and around a classic round: spectators, reconnects, kit items, Miner
 * and WolfMan restrictions, the forcefield, the compass, lobby protection and local chat. round()
 * joins one player per kit name, writes every allowed kit into playerKits so no central server is
 * needed, chooses the kits and advances 601 seconds into the round. Events are fired through the
 * plugin manager with fire(), and their cancelled flag or damage is read back afterwards.
 */
package com.ixvedex.hungergames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixvedex.hungergames.player.PlayerContext;
import com.ixvedex.hungergames.player.StartKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class ClassicRulesTest extends PluginTestBase {
	/**
	 * Names are used in join order, so round() takes at most nine kits.
	 */
	private static final String[] NAMES = {"Alice", "Bob", "Cid", "Dan", "Eve", "Fay", "Gus", "Hal", "Ivy"};

	/** Starts a classic round with one player per kit name, each allowed every kit. */
	private Player[] round(String config, String... kits) throws Exception {
		start("online-mode=false\n", "locale: en_US\n" + config);
		Player[] p = new Player[kits.length];
		for (int i = 0; i < kits.length; i++) {
			p[i] = server.join(NAMES[i]);
			// Writing the kit list directly unlocks every kit for this name, so a locked kit such
			// as Dwarf can be chosen.
			plugin.playerKits.put(NAMES[i], new ArrayList<StartKit>(Arrays.asList(plugin.getGame().allowedKits)));
			server.say(p[i], "/kit " + kits[i]);
		}
		// 601 seconds ends the countdown, and the assertion makes sure the round really started.
		server.advance(601);
		assertEquals(GameStatus.GAME_IN_PROGRESS, plugin.getStatus());
		return p;
	}

	private static String items(Player p) {
		String s = "";
		// Lists only non-null slots as "TYPE amount, " in slot order, so expected strings name
		// slot 0 first.
		for (ItemStack i : p.getInventory().getContents())
			if (i != null)
				s += i.getType() + " " + i.getAmount() + ", ";
		return s;
	}

	private <E extends Event> E fire(E event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	private Item dropped(Player p, Material type) {
		// Returns the first item entity of that type in the player's world, or null when there is
		// none.
		for (Entity e : p.getWorld().getEntities())
			if (e instanceof Item && ((Item) e).getItemStack().getType() == type)
				return (Item) e;
		return null;
	}

	@Test
	public void playerJoiningDuringRoundSpectatesHiddenAndChatsOnlyWithSpectators() throws Exception {
		Player[] p = round("", "Swordsman", "Scout");
		Player cid = server.join("Cid"), dan = server.join("Dan");
		// Players who join during the round become spectators in creative mode with a [SPEC] name.
		// Players in the round cannot see them, while other spectators can.
		assertEquals(GameMode.CREATIVE, cid.getGameMode());
		assertEquals("[SPEC]Cid", cid.getDisplayName());
		assertFalse(p[0].canSee(cid));
		assertFalse(p[1].canSee(dan));
		assertTrue(dan.canSee(cid));
		assertTrue(text(p[0]).contains("Cid joined the game as spectator"));
		server.say(cid, "psst");
		// Spectator chat reaches other spectators and not the players in the round.
		assertTrue(text(dan).contains("<[SPEC]Cid> psst"));
		assertFalse(text(p[0]).contains("psst"));
	}

	@Test
	public void spectatorCommandsTeleportHelpAndRefuseOthersUnlessOp() throws Exception {
		Player[] p = round("", "Swordsman", "Scout");
		Player cid = server.join("Cid");
		server.move(p[1], 30, 70, -20);
		// /tp moves the spectator to the named player's exact location.
		server.say(cid, "/tp Bob");
		assertEquals(p[1].getLocation().toString(), cid.getLocation().toString());
		server.say(cid, "/tp Nobody");
		server.say(cid, "/tp");
		assertFalse(text(cid).contains("Unknown command."));
		server.say(cid, "/help");
		server.say(cid, "/kit");
		String t = text(cid);
		assertTrue(t.contains("Unknown player: Nobody"));
		assertTrue(t.contains("/tp <player>"));
		assertTrue(t.contains("Spectator commands: /tp"));
		// Spectators may use only /tp and /help. /kit is refused until the spectator is made an
		// operator.
		assertTrue(t.contains("Unknown command for spectators: kit"));
		assertFalse(t.contains("Hunger Games - Kits"));
		cid.setOp(true);
		server.say(cid, "/kit");
		assertTrue(text(cid).contains("Hunger Games - Kits"));
	}

	@Test
	public void spectatorCannotDamageBuildDropPickUpInteractOrClick() throws Exception {
		Player[] p = round("", "Swordsman", "Scout");
		Player cid = server.join("Cid");
		LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, p[0].getLocation());
		// Control case: an attack by a player in the round is not cancelled.
		assertFalse(fire(new EntityDamageByEntityEvent(p[0], zombie, DamageCause.ENTITY_ATTACK, 4)).isCancelled());
		Block block = cid.getWorld().getBlockAt(cid.getLocation());
		Item item = new Item(cid.getLocation(), new ItemStack(Material.BONE));
		// Every action of the spectator is cancelled, and the failing event is named by its class.
		for (Event e : new Event[] {new EntityDamageByEntityEvent(cid, zombie, DamageCause.ENTITY_ATTACK, 4),
				new BlockBreakEvent(block, cid), new BlockPlaceEvent(block, cid), new PlayerDropItemEvent(cid),
				new PlayerPickupItemEvent(cid, item), new PlayerInteractEvent(cid),
				new InventoryClickEvent(cid, SlotType.CONTAINER, new ItemStack(Material.BONE))})
			assertTrue(e.getClass().getSimpleName(), fire(e).isCancelled());
	}

	@Test
	public void reconnectKeepsRoundStateButOfflineOver30SecondsEliminates() throws Exception {
		Player[] p = round("", "Swordsman", "Scout", "Swordsman");
		PlayerContext bob = plugin.getGame().getContextForPlayer(p[1]);
		// Leaving and rejoining within 20 seconds keeps the same PlayerContext, now bound to the
		// new Player object in survival mode.
		server.quit("Bob");
		server.advance(20);
		Player back = server.join("Bob");
		assertSame(bob, plugin.getGame().getContextForPlayer(back));
		assertSame(back, bob.getPlayer());
		assertEquals(GameMode.SURVIVAL, back.getGameMode());
		assertEquals("Bob", back.getDisplayName());
		server.quit("Cid");
		// At 30 seconds offline the player still has a context (3 in all). At 31 seconds they are
		// eliminated (2 left).
		server.advance(30);
		assertEquals(3, plugin.getGame().getPlayerContexts().size());
		server.advance(1);
		assertEquals(2, plugin.getGame().getPlayerContexts().size());
		assertTrue(text(p[0]).contains("Cid has been eliminated: Logged out for too long"));
	}

	@Test
	public void eachAllowedKitStartsWithItsItems() throws Exception {
		Player[] p = round("", "Dwarf", "Archer", "Barbarian", "WolfMan", "Fisherman", "Pyro", "Scout", "Swordsman", "Miner");
		// Each kit's items come first, and the compass follows in the next free slot.
		assertEquals("STONE_AXE 1, COMPASS 1, ", items(p[0]));
		assertEquals("BOW 1, ARROW 10, WOOD_SWORD 1, COMPASS 1, ", items(p[1]));
		assertEquals("POTION 1, COMPASS 1, ", items(p[2]));
		assertEquals("MONSTER_EGG 3, BONE 5, COMPASS 1, ", items(p[3]));
		assertEquals("FISHING_ROD 1, INK_SACK 10, COMPASS 1, ", items(p[4]));
		assertEquals("FLINT_AND_STEEL 1, COMPASS 1, ", items(p[5]));
		assertEquals("POTION 2, COMPASS 1, ", items(p[6]));
		assertEquals("STONE_SWORD 1, COMPASS 1, ", items(p[7]));
		assertEquals("IRON_PICKAXE 1, TORCH 12, COMPASS 1, ", items(p[8]));
	}

	@Test
	public void minerDropsDiamondSwordOnSwitchRefusesPickupAndShedsDiamondArmour() throws Exception {
		Player m = round("", "Miner", "Scout")[0];
		m.getInventory().setItem(5, new ItemStack(Material.DIAMOND_SWORD));
		// Switching to a slot that holds a diamond sword empties that slot and drops the sword
		// into the world.
		fire(new PlayerItemHeldEvent(m, 5));
		assertNull(m.getInventory().getItem(5));
		assertNotNull(dropped(m, Material.DIAMOND_SWORD));
		fire(new PlayerItemHeldEvent(m, 0));
		assertEquals(Material.IRON_PICKAXE, m.getInventory().getItem(0).getType());
		// Picking the dropped sword up is cancelled, and each refusal tells the player why.
		assertTrue(fire(new PlayerPickupItemEvent(m, dropped(m, Material.DIAMOND_SWORD))).isCancelled());
		assertTrue(text(m).contains("You cannot use a DIAMOND_SWORD with the Miner kit."));
		assertTrue(text(m).contains("You cannot pick up a DIAMOND_SWORD with the Miner kit."));
		m.getInventory().setHelmet(new ItemStack(Material.DIAMOND_HELMET));
		m.getInventory().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
		m.getInventory().setBoots(new ItemStack(Material.DIAMOND_BOOTS));
		// On the next second the diamond helmet and boots are dropped, while the iron chestplate
		// stays.
		server.advance(1);
		assertNull(m.getInventory().getHelmet());
		assertNull(m.getInventory().getBoots());
		assertEquals(Material.IRON_CHESTPLATE, m.getInventory().getChestplate().getType());
		assertNotNull(dropped(m, Material.DIAMOND_HELMET));
	}

	@Test
	public void wolfManTamesWithOneBoneAndOnlyHisWolvesDealTwo() throws Exception {
		Player[] p = round("", "WolfMan", "Swordsman");
		Wolf wolf = new Wolf(p[0].getLocation()), other = new Wolf(p[0].getLocation());
		// Slot 1 holds the kit's 5 bones. Taming takes one, which leaves 4.
		p[0].getInventory().setHeldItemSlot(1);
		fire(new PlayerInteractEntityEvent(p[0], wolf));
		assertSame(p[0], wolf.getOwner());
		assertEquals(4, p[0].getItemInHand().getAmount());
		other.setOwner(p[1]);
		// Damage from this owner's wolf becomes 2 instead of 7, while a wolf owned by someone else
		// keeps its 7.
		assertEquals(2, fire(new EntityDamageByEntityEvent(wolf, p[1], DamageCause.ENTITY_ATTACK, 7)).getDamage());
		assertEquals(7, fire(new EntityDamageByEntityEvent(other, p[0], DamageCause.ENTITY_ATTACK, 7)).getDamage());
		server.kill(p[0], "Bob");
		// Once the owner is dead his wolf deals full damage again, and no listener error is
		// logged.
		assertEquals(7, fire(new EntityDamageByEntityEvent(wolf, p[1], DamageCause.ENTITY_ATTACK, 7)).getDamage());
		assertFalse(out.toString().contains("Could not pass event"));
	}

	@Test
	public void forcefieldWarnsBeyond450AndKillsAt500AfterInvincibilityWithoutDroppingBlockHelmet() throws Exception {
		Player[] p = round("", "Swordsman", "Scout");
		Player a = p[0];
		// Reaching 451 on the x axis and then on the z axis gives two warnings.
		server.move(a, 451, 64, 0);
		server.move(a, 0, 64, -451);
		assertEquals(2, text(a).split("close to the forcefield", -1).length - 1);
		// At 500 during invincibility the player takes no damage.
		server.move(a, 500, 64, 0);
		assertEquals(20, a.getHealth());
		// After 121 seconds invincibility is over, so reaching 500 eliminates the player and
		// leaves the helmet slot empty.
		server.advance(121);
		a.getInventory().setHelmet(new ItemStack(Material.PUMPKIN));
		server.move(a, 0, 64, 500);
		assertFalse(a.isOnline());
		assertNull(a.getInventory().getHelmet());
		assertTrue(text(p[1]).contains("Alice has been eliminated"));
	}

	@Test
	public void compassPointsAtNearestOtherPlayerAndClickNamesIt() throws Exception {
		Player[] p = round("", "Swordsman", "Scout", "Swordsman");
		// The other players are 100 and 30 blocks away, so after one second the compass points at
		// the nearer one at z 30.
		server.move(p[1], 100, 64, 0);
		server.move(p[2], 0, 64, 30);
		server.advance(1);
		assertEquals(30, p[0].getCompassTarget().getZ(), 0);
		p[0].getInventory().setHeldItemSlot(1);
		// Using the compass while holding it names its target.
		fire(new PlayerInteractEvent(p[0]));
		assertTrue(text(p[0]).contains("Compass target: Cid"));
	}

	@Test
	public void lobbyRefusesBuildingAndHungerAndCreepersBreakNoBlocks() throws Exception {
		startClassic();
		Player a = server.join("Alice");
		Block block = a.getWorld().getBlockAt(a.getLocation());
		// In the lobby, breaking, placing and hunger changes are cancelled, and an explosion's
		// block list is emptied.
		assertTrue(fire(new BlockBreakEvent(block, a)).isCancelled());
		assertTrue(fire(new BlockPlaceEvent(block, a)).isCancelled());
		assertTrue(fire(new FoodLevelChangeEvent(a, 19)).isCancelled());
		List<Block> blocks = new ArrayList<Block>(Arrays.asList(block));
		assertTrue(fire(new EntityExplodeEvent(new Creeper(a.getLocation()), blocks)).blockList().isEmpty());
	}

	@Test
	public void localChatReachesOnlyPlayersWithin50Blocks() throws Exception {
		// With local chat on, the sender and the player at x 50, z -50 hear the message, but the
		// player at x 51 does not.
		assertEquals("true true false", chatHeard("local-chat: true\n"));
	}

	@Test
	public void chatReachesEveryoneWithoutLocalChat() throws Exception {
		assertEquals("true true true", chatHeard("local-chat: false\n"));
	}

	private String chatHeard(String config) throws Exception {
		Player[] p = round(config, "Swordsman", "Scout", "Swordsman");
		server.move(p[1], 50, 64, -50);
		server.move(p[2], 51, 64, 0);
		server.say(p[0], "hello");
		String s = "";
		// Reports for every player, the sender included, whether they saw the message, as "true"
		// or "false" in join order.
		for (Player q : p)
			s += " " + text(q).contains("<Alice> hello");
		return s.trim();
	}
}
