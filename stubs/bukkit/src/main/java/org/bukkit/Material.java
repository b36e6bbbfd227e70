// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit;

/** Block and item types with Minecraft's numeric ids; ids below 256 are blocks. */
public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAPLING(6), BEDROCK(7), WATER(8), STATIONARY_WATER(9),
    LAVA(10), STATIONARY_LAVA(11), SAND(12), GRAVEL(13), GOLD_ORE(14), IRON_ORE(15), COAL_ORE(16), LOG(17), LEAVES(18),
    SPONGE(19), GLASS(20), LAPIS_ORE(21), LAPIS_BLOCK(22), SANDSTONE(24), WOOL(35), GOLD_BLOCK(41), IRON_BLOCK(42),
    BRICK(45), TNT(46), BOOKSHELF(47), MOSSY_COBBLESTONE(48), OBSIDIAN(49), TORCH(50), CHEST(54), DIAMOND_ORE(56),
    DIAMOND_BLOCK(57), WORKBENCH(58), FURNACE(61), ICE(79), SNOW_BLOCK(80), CACTUS(81), CLAY(82), PUMPKIN(86),
    NETHERRACK(87), GLOWSTONE(89), JACK_O_LANTERN(91), MELON_BLOCK(103),
    IRON_PICKAXE(257), FLINT_AND_STEEL(259), BOW(261), ARROW(262), IRON_SWORD(267), WOOD_SWORD(268), STONE_SWORD(272),
    STONE_AXE(275), DIAMOND_SWORD(276), GOLD_SWORD(283), IRON_HELMET(306), IRON_CHESTPLATE(307), IRON_LEGGINGS(308),
    IRON_BOOTS(309), DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313),
    GRILLED_PORK(320), COMPASS(345), FISHING_ROD(346), INK_SACK(351), BONE(352), ENDER_PEARL(368), BLAZE_ROD(369),
    POTION(373), MONSTER_EGG(383);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isBlock() {
        return id < 256;
    }

    /**
     * Only the materials listed here exist, so any other id or name gives null, even ones Bukkit
     * knows.
     */
    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) return m;
        }
        return null;
    }

    /** By name in any case (spaces and dashes as underscores) or by numeric id; null when none. */
    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase().replace(' ', '_').replace('-', '_');
        for (Material m : values()) {
            if (m.name().equals(key)) return m;
        }
        try {
            return getMaterial(Integer.parseInt(key));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
