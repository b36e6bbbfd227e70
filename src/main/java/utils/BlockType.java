package utils;

import org.bukkit.Material;

/**
 * A block type looked up by name, backed by the server's Material table.
 */
public class BlockType {

	private final Material material;

	private BlockType(final Material material) {
		this.material = material;
	}

	/**
	 * The block type of that name in any case, or null for a name that is no block.
	 */
	public static BlockType lookup(final String name) {
		// matchMaterial accepts any case; non-block materials such as items are refused, so
		// callers must handle null.
		final Material material = Material.matchMaterial(name);
		if (material == null || !material.isBlock()) {
			return null;
		}
		return new BlockType(material);
	}

	public int getID() {
		return material.getId();
	}

}
