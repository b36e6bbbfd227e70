package com.ixvedex.hungergames.utils;

import java.io.File;

public class FileUtils {

	/**
	 * Deletes the folder and everything in it; true when it is gone afterwards.
	 */
	public static boolean deleteFolder(final File folder) {
		// listFiles gives null for a plain file or an unreadable folder, so a file goes straight
		// to the delete below.
		final File[] children = folder.listFiles();
		if (children != null) {
			for (final File child : children) {
				deleteFolder(child);
			}
		}
		folder.delete();
		return !folder.exists();
	}

}
