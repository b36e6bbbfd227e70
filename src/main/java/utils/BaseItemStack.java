/*
 * Adds a stack amount to BaseItem; damage stays 0.
 */
package utils;

public class BaseItemStack extends BaseItem {

	private int amount = 1;

	public BaseItemStack(final int id, final int amount) {
		super(id);
		this.amount = amount;
	}

}
