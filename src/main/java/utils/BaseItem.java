/*
 * Stores a numeric item id, a damage value that defaults to 0, and an enchantment map that starts
 * empty.
 */
package utils;

import java.util.HashMap;
import java.util.Map;

public class BaseItem {

	private int id;
	private short damage;
	private Map<Integer, Integer> enchantments;

	public BaseItem(final int id) {
		enchantments = new HashMap<>();
		this.id = id;
		damage = 0;
	}

	public BaseItem(final int id, final short damage) {
		enchantments = new HashMap<>();
		this.id = id;
		this.damage = damage;
	}

}
