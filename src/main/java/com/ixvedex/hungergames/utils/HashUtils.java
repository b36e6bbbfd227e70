package com.ixvedex.hungergames.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class HashUtils {

	/**
	 * The digest of the file's bytes in lower-case hex; a folder or an unreadable file throws.
	 */
	public static String calculateHash(final MessageDigest digest, final File file) throws IOException {
		final InputStream in = new FileInputStream(file);
		try {
			// Reads in 8 KiB chunks so a large file is never held whole, and feeds the digest only
			// the bytes actually read.
			final byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		final StringBuilder hex = new StringBuilder();
		// digest() also resets the digest, and any bytes fed to it before this call are part of
		// the hash.
		for (final byte b : digest.digest()) {
			// Two hex digits per byte, zero-padded, so 0x0a gives "0a" and a 20-byte digest gives
			// 40 characters.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

}
