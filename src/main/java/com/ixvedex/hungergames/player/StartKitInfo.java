/*
 * Holds the good and bad points of a start kit as plain text lines. Both add methods return the
 * same object, so calls can be chained while building the info.
 */
package com.ixvedex.hungergames.player;

import java.util.ArrayList;

import org.bukkit.ChatColor;

public class StartKitInfo {

	private ArrayList<String> positiveAttributes;
	private ArrayList<String> negativeAttributes;

	public StartKitInfo() {
		positiveAttributes = new ArrayList<>();
		negativeAttributes = new ArrayList<>();
	}

	public StartKitInfo addPositiveAttribute(final String info) {
		positiveAttributes.add(info);
		return this;
	}

	public StartKitInfo addNegativeAttribute(final String info) {
		negativeAttributes.add(info);
		return this;
	}

	/**
	 * Builds a new list on each call. All positives come first in dark green with "+ ", then all
	 * negatives in red with "- ". Each group keeps the order in which it was added.
	 */
	public ArrayList<String> getFormattedAttributes() {
		final ArrayList<String> formatted = new ArrayList<>();
		for (final String positive : positiveAttributes) {
			formatted.add(ChatColor.DARK_GREEN + "+ " + positive);
		}
		for (final String negative : negativeAttributes) {
			formatted.add(ChatColor.RED + "- " + negative);
		}
		return formatted;
	}

}
