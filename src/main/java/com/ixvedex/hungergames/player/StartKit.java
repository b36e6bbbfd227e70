/*
 * Defines the selectable start kits, each a shared, stateless anonymous implementation of this
 * interface held in a constant. A kit is driven entirely through its hooks: setupPlayer adds items
 * or effects when a round starts, restrictedArmor and restrictedWeapons list materials the kit may
 * not use, onCraftItem may change a freshly crafted stack in place, onLevelUp reads the player's
 * current level, and onDeath runs at death. Callers enforce the restriction lists and decide when
 * each hook fires. getInfo builds the player-facing description, and every kit's setupPlayer gives
 * one compass.
 */
package com.ixvedex.hungergames.player;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.material.SpawnEgg;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

/**
 * The kit objects are singletons with no fields of their own, so anything that changes over a
 * round is stored on the Player or on the ItemStacks themselves. Per-player state must not be
 * added to a kit.
 */
public interface StartKit {
	
	StartKit DWARF = new StartKit() {
	
		public void setupPlayer(Player player) {
			Inventory inv = player.getInventory();
			ItemStack axe = new ItemStack(Material.STONE_AXE, 1);
			// Bukkit's addEnchantment throws IllegalArgumentException when the enchantment does
			// not fit the item or the level is out of range. addUnsafeEnchantment skips both
			// checks, so this Sharpness on an axe cannot fail here.
			axe.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1);
			axe.addEnchantment(Enchantment.DURABILITY, 1);
			inv.addItem(axe);
			inv.addItem(new ItemStack(Material.COMPASS, 1));
		}
	
		public String name() {
			return "Dwarf";
		}
	
		// An empty array means the kit restricts nothing in this category. Most kits below return
		// the same.
		public Material[] restrictedArmor() {
			return new Material[]{};
		}
	
		public Material[] restrictedWeapons() {
			return new Material[]{};
		}

		// A body left empty means this kit ignores the event. The caller can invoke every hook on
		// every kit without checking which kit it has.
		public void onCraftItem(ItemStack item) {
		}

		public void onLevelUp(Player player) {
			
		}

		public void onDeath(Player player) {
			
		}

		public StartKitInfo getInfo() {
			return new StartKitInfo().addPositiveAttribute("Starts with a stone axe with Sharpness I, Unbreaking I");
		}
		
	};
	
	StartKit ARCHER = new StartKit() {
		
		public void setupPlayer(Player player) {
			Inventory inv = player.getInventory();
			inv.addItem(new ItemStack(Material.BOW, 1));
			inv.addItem(new ItemStack(Material.ARROW, 10));
			ItemStack woodenSword = new ItemStack(Material.WOOD_SWORD);
			woodenSword.addEnchantment(Enchantment.KNOCKBACK, 1);
			inv.addItem(woodenSword);
			inv.addItem(new ItemStack(Material.COMPASS, 1));
		}

		public String name() {
			return "Archer";
		}

		public Material[] restrictedArmor() {
			return new Material[]{};
		}

		public Material[] restrictedWeapons() {
			return new Material[]{};
		}

		public void onCraftItem(ItemStack item) {
		}

		public void onLevelUp(Player player) {
			
		}

		public void onDeath(Player player) {
			
		}

		public StartKitInfo getInfo() {
			return new StartKitInfo().addPositiveAttribute("Starts with one bow").addPositiveAttribute("Starts with ten arrows").addPositiveAttribute("Starts with a wooden sword with Knockback I");
		}
		
	};
	
	StartKit SWORDSMAN = new StartKit() {
		
		public void setupPlayer(Player player) {
			Inventory inv = player.getInventory();
			inv.addItem(new ItemStack(Material.STONE_SWORD, 1));
			inv.addItem(new ItemStack(Material.COMPASS, 1));
		}

		public String name() {
			return "Swordsman";
		}

		public Material[] restrictedArmor() {
			return new Material[]{};
		}

		public Material[] restrictedWeapons() {
			return new Material[]{};
		}

		public void onCraftItem(ItemStack item) {
		}

		public void onLevelUp(Player player) {
			
		}

		public void onDeath(Player player) {
			
		}

		public StartKitInfo getInfo() {
			return new StartKitInfo().addPositiveAttribute("Starts with a stone sword");
		}
	};
	
	StartKit CRAZED_DOG_MAN = new StartKit(){

		public void setupPlayer(Player player) {
			Inventory inv = player.getInventory();
			// SpawnEgg is material data for a wolf egg, and toItemStack(3) turns it into a single
			// stack of three eggs.
			inv.addItem(new SpawnEgg(EntityType.WOLF).toItemStack(3));
			inv.addItem(new ItemStack(Material.BONE, 5));
			inv.addItem(new ItemStack(Material.COMPASS, 1));
		}

		public String name() {
			return "WolfMan";
		}

		public Material[] restrictedArmor() {
			return new Material[]{};
		}

		public Material[] restrictedWeapons() {
			return new Material[]{};
		}

		public void onCraftItem(ItemStack item) {
		}

		public void onLevelUp(Player player) {
			
		}

		public void onDeath(Player player) {
			
		}

		public StartKitInfo getInfo() {
			return new StartKitInfo().addPositiveAttribute("Starts with three wolf eggs").addPositiveAttribute("Starts with five bones").addPositiveAttribute("Always tames wolves successfully on the first try").addNegativeAttribute("Wolves only do 50% damage");
		}
		
	};

	
	StartKit FISHERMAN = new StartKit(){

		public void setupPlayer(Player player) {
			Inventory inv = player.getInventory();
			inv.addItem(new ItemStack(Material.FISHING_ROD, 1));
			// The third argument is the item's data value, which picks the dye variant that
			// getInfo lists as ten bonemeal.
			inv.addItem(new ItemStack(Material.INK_SACK, 10, (short) 15));
			inv.addItem(new ItemStack(Material.COMPASS, 1));
		}

		public String name() {
			return "Fisherman";
		}

		public Material[] restrictedArmor() {
			return new Material[]{};
		}

		public Material[] restrictedWeapons() {
			return new Material[]{};
		}

		public void onCraftItem(ItemStack item) {
		}

		public void onLevelUp(Player player) {
			
		}

		public void onDeath(Player player) {
			
		}

		public StartKitInfo getInfo() {
			return new StartKitInfo().addPositiveAttribute("Starts with a fishing rod").addPositiveAttribute("Starts with ten bonemeal");
		}
		
	};
	
	StartKit JOE_THE_PYRO = new StartKit(){

		public void setupPlayer(Player player) {
			Inventory inv = player.getInventory();
			inv.addItem(new ItemStack(Material.FLINT_AND_STEEL, 1));
			inv.addItem(new ItemStack(Material.COMPASS, 1));
		}

		public String name() {
			return "Pyro";
		}

		public Material[] restrictedArmor() {
			return new Material[]{};
		}

		public Material[] restrictedWeapons() {
			return new Material[]{};
		}

		public void onCraftItem(ItemStack item) {
			
		}

		public void onLevelUp(Player player) {
			
		}

		public void onDeath(Player player) {
			
		}

		public StartKitInfo getInfo() {
			return new StartKitInfo().addPositiveAttribute("Starts with one flint and steel");
		}
		
	};

	StartKit SCOUT = new StartKit(){

		public void setupPlayer(Player player) {
			Inventory inv = player.getInventory();
			Potion speedSplash = new Potion(PotionType.SPEED);
			speedSplash.setSplash(true);
			// Level 2 with splash set gives Speed II splash potions, and toItemStack(2) yields one
			// stack of two.
			speedSplash.setLevel(2);
			inv.addItem(speedSplash.toItemStack(2));
			inv.addItem(new ItemStack(Material.COMPASS, 1));
		}

		public String name() {
			return "Scout";
		}

		public Material[] restrictedArmor() {
			return new Material[]{};
		}

		public Material[] restrictedWeapons() {
			return new Material[]{};
		}

		public void onCraftItem(ItemStack item) {
			
		}

		public void onLevelUp(Player player) {
			
		}

		public void onDeath(Player player) {
			
		}

		public StartKitInfo getInfo() {
			return new StartKitInfo().addPositiveAttribute("Starts with two splash potions of Speed II");
		}
		
	};

	StartKit BARBARIAN = new StartKit(){

		public void setupPlayer(Player player) {
			Inventory inv = player.getInventory();
			Potion strengthSplash = new Potion(PotionType.STRENGTH);
			strengthSplash.setSplash(true);
			// With no setLevel call the potion keeps its default level, so this is a single
			// Strength splash potion.
			inv.addItem(strengthSplash.toItemStack(1));
			inv.addItem(new ItemStack(Material.COMPASS, 1));
		}

		public String name() {
			return "Barbarian";
		}

		public Material[] restrictedArmor() {
			return new Material[]{};
		}

		public Material[] restrictedWeapons() {
			return new Material[]{};
		}

		public void onCraftItem(ItemStack item) {
			
		}

		public void onLevelUp(Player player) {
			
		}

		public void onDeath(Player player) {
			
		}

		public StartKitInfo getInfo() {
			return new StartKitInfo().addPositiveAttribute("Starts with one splash potion of strength");
		}
		
	};

	
	StartKit MINER = new StartKit(){

		public void setupPlayer(Player player) {
			Inventory inv = player.getInventory();
			inv.addItem(new ItemStack(Material.IRON_PICKAXE, 1));
			inv.addItem(new ItemStack(Material.TORCH, 12));
			inv.addItem(new ItemStack(Material.COMPASS, 1));
		}

		public String name() {
			return "Miner";
		}

		public Material[] restrictedArmor() {
			// The Miner may use iron and below. Only the four diamond armor pieces and the diamond
			// sword are listed.
			return new Material[]{Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS};
		}

		public Material[] restrictedWeapons() {
			return new Material[]{Material.DIAMOND_SWORD};
		}

		public void onCraftItem(ItemStack item) {
			
		}

		public void onLevelUp(Player player) {
			
		}

		public void onDeath(Player player) {
			
		}

		public StartKitInfo getInfo() {
			return new StartKitInfo().addPositiveAttribute("Starts with an iron pickaxe").addPositiveAttribute("Starts with twelve torches").addNegativeAttribute("Can only wear armor up to Iron").addNegativeAttribute("Can only wield swords up to Iron");
		}
		
	};

	StartKit NINJA = new StartKit(){

		public void setupPlayer(Player player) {
			Inventory inv = player.getInventory();
			inv.addItem(new ItemStack(Material.ENDER_PEARL, 5));
			inv.addItem(new ItemStack(Material.COMPASS, 1));
			// All active effects are cleared first. A plain addPotionEffect call does not replace
			// an effect of the same type that is already running, and that would block the Speed
			// below.
			for (PotionEffect effect : player.getActivePotionEffects()) {
				player.removePotionEffect(effect.getType());
			}
			// Amplifier 0 is Speed I. 100000 ticks at 20 ticks per second is 5000 seconds, about
			// 83 minutes, which is how this covers a round.
			player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100000, 0));
		}

		public String name() {
			return "Ninja";
		}

		public Material[] restrictedArmor() {
			return new Material[]{Material.IRON_HELMET, Material.IRON_CHESTPLATE, Material.IRON_LEGGINGS, Material.IRON_BOOTS, Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS};
		}

		public Material[] restrictedWeapons() {
			return new Material[]{Material.IRON_SWORD, Material.DIAMOND_SWORD};
		}

		public void onCraftItem(ItemStack item) {
			// The crafted stack is changed in place, so the result reaches the player only if the
			// caller passes the stack that is actually handed out.
			if (item.getType() == Material.STONE_SWORD) {
				item.addEnchantment(Enchantment.DAMAGE_ALL, 1);
			}else if(item.getType() == Material.GOLD_SWORD) {
				item.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 6);
			}
		}

		public void onLevelUp(Player player) {
			
		}

		public void onDeath(Player player) {
			
		}

		public StartKitInfo getInfo() {
			return new StartKitInfo().addPositiveAttribute("Starts with five ender pearls").addPositiveAttribute("Speed I effect is applied for the entire round").addNegativeAttribute("Can only wear up to gold armor").addNegativeAttribute("Can only wield up to a gold sword").addPositiveAttribute("When a stone sword is crafted, it is given Sharpness I").addPositiveAttribute("When a gold sword is crafted, it is given Sharpness VI").addPositiveAttribute("Doesn't take fall damage").addNegativeAttribute("Takes 50% more damage");
		}
		
	};
	
	StartKit TANK = new StartKit() {

		public void setupPlayer(Player player) {
			Inventory inv = player.getInventory();
			inv.addItem(new ItemStack(Material.COMPASS, 1));
			for (PotionEffect effect : player.getActivePotionEffects()) {
				player.removePotionEffect(effect.getType());
			}
			player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 100000, 0));
			player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100000, 0));
		}

		public String name() {
			return "Tank";
		}

		public Material[] restrictedArmor() {
			return new Material[]{Material.IRON_HELMET, Material.IRON_CHESTPLATE, Material.IRON_LEGGINGS, Material.IRON_BOOTS, Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS};
		}

		public Material[] restrictedWeapons() {
			return new Material[]{Material.DIAMOND_SWORD};
		}

		public void onCraftItem(ItemStack item) {
			
		}

		public void onLevelUp(Player player) {
			
		}

		public void onDeath(Player player) {
			
		}

		public StartKitInfo getInfo() {
			return new StartKitInfo().addPositiveAttribute("Resistance I effect for the entire round").addNegativeAttribute("Slowness I effect for the entire round").addNegativeAttribute("Can only wear up to Gold").addNegativeAttribute("Can only wield up to Iron");
		}

	};
	StartKit MEDIC = new StartKit() {

		public void setupPlayer(Player player) {
			Inventory inv = player.getInventory();
			Potion instaHeal = new Potion(PotionType.INSTANT_HEAL);
			instaHeal.setSplash(true);
			// setLevel(2) makes the single splash potion Healing II. The regeneration potion below
			// keeps its default level, and two of them are given.
			instaHeal.setLevel(2);
			inv.addItem(instaHeal.toItemStack(1));
			Potion regen = new Potion(PotionType.REGEN);
			regen.setSplash(true);
			inv.addItem(regen.toItemStack(2));
			inv.addItem(new ItemStack(Material.GRILLED_PORK, 6));
			inv.addItem(new ItemStack(Material.COMPASS, 1));
		}

		public String name() {
			return "Medic";
		}

		public Material[] restrictedArmor() {
			// This is the only kit that returns null here instead of an array, so code that reads
			// restrictedArmor must accept a null result.
			return null;
		}

		public Material[] restrictedWeapons() {
			return new Material[]{Material.IRON_SWORD, Material.DIAMOND_SWORD};
		}

		public void onCraftItem(ItemStack item) {
			if (item.getType() == Material.GOLD_SWORD) {
				item.addEnchantment(Enchantment.KNOCKBACK, 1);
			}
		}

		public void onLevelUp(Player player) {
			
		}

		public void onDeath(Player player) {
			
		}

		public StartKitInfo getInfo() {
			return new StartKitInfo().addPositiveAttribute("Starts with a splash Potion of Healing II").addPositiveAttribute("Starts with two splash potions of Regeneration I").addNegativeAttribute("Can only wield up to Gold").addPositiveAttribute("When a Gold sword is crafted, it is given Knockback I").addPositiveAttribute("Starts with six cooked pork");
		}

	};
	
	StartKit SPECIALIST = new StartKit(){

		public void setupPlayer(Player player) {
			Inventory inv = player.getInventory();
			inv.addItem(new ItemStack(Material.COMPASS, 1));
		}

		public String name() {
			return "Specialist";
		}

		public Material[] restrictedArmor() {
			return new Material[]{Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS};
		}

		public Material[] restrictedWeapons() {
			return new Material[]{Material.DIAMOND_SWORD};
		}

		public void onCraftItem(ItemStack item) {
			
		}

		// The three checks are independent, so one call can trigger several rewards. At level 6
		// the player gets the speed potion, one Protection level on each worn armor piece, and one
		// Sharpness level on a held sword. At level 4 only the sword gains.
		public void onLevelUp(Player player) {
			PlayerInventory inv = player.getInventory();
			// The check compares the level read at call time for equality. If a level-up jumps
			// straight from 5 to 7, this never matches and no potion is awarded.
			if (player.getLevel() == 6) {
				player.sendMessage(ChatColor.DARK_GREEN + "You've been awarded one speed potion for reaching level 6!");
				inv.addItem(new Potion(PotionType.SPEED).toItemStack(1));
			}
			// Levels 3, 6, 9 and so on match here. Level 0 also gives a remainder of 0 and would
			// match if the hook ran at that level.
			if (player.getLevel() % 3 == 0) {
				// Each armor slot is null-checked on its own, so empty slots are skipped and only
				// the pieces worn get a message and an upgrade.
				if (inv.getHelmet() != null) {
					player.sendMessage(ChatColor.DARK_GREEN + "Your helmet is gaining one protection level because you gained three levels");
					addProtectionLevel(inv.getHelmet());
				}
				if (inv.getChestplate() != null) {
					player.sendMessage(ChatColor.DARK_GREEN + "Your chestplate is gaining one protection level because you gained three levels");
					addProtectionLevel(inv.getChestplate());
				}
				if (inv.getLeggings() != null) {
					player.sendMessage(ChatColor.DARK_GREEN + "Your leggings are gaining one protection level because you gained three levels");
					addProtectionLevel(inv.getLeggings());
				}
				if (inv.getBoots() != null) {
					player.sendMessage(ChatColor.DARK_GREEN + "Your boots are gaining one protection level because you gained three levels");
					addProtectionLevel(inv.getBoots());
				}
			}
			if (player.getLevel() % 2 == 0) {
				ItemStack held = player.getItemInHand();
				if (held != null) {
					// Only the item held at this moment is upgraded. A sword stored elsewhere in
					// the inventory gains nothing from this level.
					if (held.getType() == Material.WOOD_SWORD || held.getType() == Material.STONE_SWORD || held.getType() == Material.GOLD_SWORD || held.getType() == Material.IRON_SWORD || held.getType() == Material.DIAMOND_SWORD) {
						player.sendMessage(ChatColor.DARK_GREEN + "Your sword is gaining one sharpness level because you gained two levels!");
						int newSharpness = held.removeEnchantment(Enchantment.DAMAGE_ALL) + 1;
						held.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, newSharpness);
					}
				}
			}
		}

		// The same remove-then-add step as for swords. An armor piece without Protection reaches
		// Protection I, and each later multiple of three adds one more level with no upper bound.
		public void addProtectionLevel(ItemStack item) {
			int newProtection = item.removeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL) + 1;
			item.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, newProtection);
		}

		public void onDeath(Player player) {
			// Stripping every enchantment at death also removes the levels gained through
			// onLevelUp from all of this player's items.
			stripEnchantmentsFromInventory(player.getInventory());
		}

		public StartKitInfo getInfo() {
			return new StartKitInfo().addNegativeAttribute("Can only wear up to Iron").addPositiveAttribute("Armor gains one protection level for every three experience levels").addNegativeAttribute("Can only wield up to Iron").addPositiveAttribute("Swords gain one sharpness level for every two experience levels").addPositiveAttribute("A splash Speed I potion is awarded at level six");
		}

		public void stripEnchantmentsFromInventory(PlayerInventory inv) {
			// getContents holds the main inventory slots. The armor slots are walked in a second
			// loop below so that enchanted armor is stripped too.
			for (ItemStack item : inv.getContents()) {
				// empty slots are null
				if (item != null && item.getEnchantments() != null) {
					for (Enchantment value : item.getEnchantments().keySet()) {
						item.removeEnchantment(value);
					}
				}
			}
			for (ItemStack item : inv.getArmorContents()) {
				if (item != null && item.getEnchantments() != null) {
					for (Enchantment value : item.getEnchantments().keySet()) {
						item.removeEnchantment(value);
					}
				}
			}
		}

	};
	
	StartKit BERSERKER = new StartKit(){

		public void setupPlayer(Player player) {
			Inventory inv = player.getInventory();
			ItemStack specialRod = new ItemStack(Material.BLAZE_ROD, 1);
			specialRod.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 5);
			inv.addItem(specialRod);
			inv.addItem(new ItemStack(Material.COMPASS, 1));
		}

		public String name() {
			return "Berserker";
		}

		public Material[] restrictedArmor() {
			return new Material[]{};
		}

		public Material[] restrictedWeapons() {
			return new Material[]{Material.WOOD_SWORD, Material.GOLD_SWORD, Material.STONE_SWORD, Material.IRON_SWORD, Material.DIAMOND_SWORD, Material.BOW};
		}

		public void onCraftItem(ItemStack item) {
			
		}

		public void onLevelUp(Player player) {
			// Levels that are not multiples of three exit early. The blaze rods therefore gain at
			// levels 3, 6, 9 and so on, and level 0 passes as well.
			if (player.getLevel() % 3 != 0) {
				return;
			}
			// Every blaze rod stack in the inventory contents is upgraded, with one message per
			// rod. A rod taken from another player would gain too.
			for (ItemStack item : player.getInventory().getContents()) {
				if (item != null && item.getType() == Material.BLAZE_ROD) {
					player.sendMessage(ChatColor.DARK_GREEN + "Your blaze rod gained one sharpness level because you gained three levels!");
					// As for the Specialist's swords, the unsafe variant is used here, because the
					// rod starts at Sharpness V and a blaze rod is not a valid target for
					// Sharpness. Level 3 takes it to VI, level 6 to VII, and so on.
					int newLevel = item.removeEnchantment(Enchantment.DAMAGE_ALL) + 1;
					item.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, newLevel);
				}
			}
		}

		public void onDeath(Player player) {
			// Same stripping as the Specialist's, so the rod's starting Sharpness V and all levels
			// gained are removed.
			stripEnchantmentsFromInventory(player.getInventory());
		}

		public StartKitInfo getInfo() {
			return new StartKitInfo().addPositiveAttribute("Starts with a blaze rod with Sharpness V").addPositiveAttribute("Blaze rod gains one sharpness level for every three experience levels").addNegativeAttribute("Can't use weapons");
		}

		// A separate copy of the Specialist's method, because each anonymous kit can only call
		// methods declared in its own body.
		public void stripEnchantmentsFromInventory(PlayerInventory inv) {
			for (ItemStack item : inv.getContents()) {
				// empty slots are null
				if (item != null && item.getEnchantments() != null) {
					for (Enchantment value : item.getEnchantments().keySet()) {
						item.removeEnchantment(value);
					}
				}
			}
			for (ItemStack item : inv.getArmorContents()) {
				if (item != null && item.getEnchantments() != null) {
					for (Enchantment value : item.getEnchantments().keySet()) {
						item.removeEnchantment(value);
					}
				}
			}
		}

	};
	
	StartKit SNIPER = new StartKit() {

		public void setupPlayer(Player player) {
			Inventory inv = player.getInventory();
			ItemStack bows = new ItemStack(Material.BOW, 10);
			bows.addEnchantment(Enchantment.ARROW_KNOCKBACK, 1);
			bows.addEnchantment(Enchantment.ARROW_INFINITE, 1);
			inv.addItem(bows);
			inv.addItem(new ItemStack(Material.COMPASS, 1));
		}

		public String name() {
			return "Sniper";
		}

		public Material[] restrictedArmor() {
			return new Material[]{Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS};
		}

		public Material[] restrictedWeapons() {
			// Every sword material is listed, but the bow is not, so the Sniper keeps ranged
			// weapons only.
			return new Material[]{Material.WOOD_SWORD, Material.STONE_SWORD, Material.GOLD_SWORD, Material.IRON_SWORD, Material.DIAMOND_SWORD};
		}

		public void onCraftItem(ItemStack item) {
			
		}

		public void onLevelUp(Player player) {
			
		}

		public void onDeath(Player player) {
			
		}

		public StartKitInfo getInfo() {
			return new StartKitInfo().addPositiveAttribute("Starts with ten stacked bows with Infinite I, Punch I").addNegativeAttribute("Can only wear up to Iron armor").addNegativeAttribute("Can't wield swords");
		}

	};
	
	/**
	 * Adds the kit's starting items and effects to the given player. Kits that clear potion
	 * effects do so before adding their own.
	 */
	public void setupPlayer(Player player);
	/**
	 * The display name can differ from the constant that holds the kit.
	 */
	public String name();
	/**
	 * Armor materials this kit may not wear. An empty array means none, and the Medic returns
	 * null.
	 */
	public Material[] restrictedArmor();
	/**
	 * Weapon materials this kit may not wield. Enforcement happens in the caller.
	 */
	public Material[] restrictedWeapons();
	/**
	 * Kits change the given stack in place, adding enchantments, and return nothing.
	 */
	public void onCraftItem(ItemStack item);
	/**
	 * Kits read player.getLevel() at call time, so the caller must fire this after the new level
	 * is set.
	 */
	public void onLevelUp(Player player);
	/**
	 * Called at the player's death. The Specialist and Berserker strip item enchantments here, and
	 * the rest do nothing.
	 */
	public void onDeath(Player player);
	/**
	 * Builds a fresh description on each call from positive and negative attribute lines.
	 */
	public StartKitInfo getInfo();
	
}
