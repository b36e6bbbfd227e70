/*
 * Unpacks a map archive into an "hgames" folder under the server's world container, then parses
 * its maploader.txt into a MapInfo. The config has a fixed line order: the version, which must be
 * 1, then the map name, a spawn count, that many "x:y:z:yaw:pitch" lines, a comma list of material
 * IDs or "-1", a start block ID or "-1", and, only when the ID is not -1, a "x:y:z" line.
 * Unpacking always comes first, because the config is read from the unpacked copy. The folder is
 * never emptied, so same-named entries overwrite earlier files and other files stay.
 */
package com.ixvedex.hungergames.maploader;

import com.ixvedex.hungergames.lang.Localization;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;

public class MapLoader {

	/**
	 * Loads a map that is zipped up
	 * 
	 * @param zipFile
	 * @return MapInfo object along with its spawn locations and map name
	 * @throws IOException
	 */
	public static MapInfo loadMap(File zipFile) throws IOException {
		File dest = new File(Bukkit.getServer().getWorldContainer(), "hgames");
		if(!dest.exists()) {
			if(!dest.mkdirs()) {
				throw new IOException(Localization.get("maploader.err.directory"));
			}
		}
		unpackZip(zipFile, dest);
		File config = new File(dest, "maploader.txt");
		if(!config.exists()) {
			throw new IOException(Localization.get("maploader.err.config"));
		}
		BufferedReader br = new BufferedReader(new FileReader(config));
		int version = -1;
		try {
			// A missing line makes readLine return null, which parseInt rejects, so an empty
			// config also ends up as the format error.
			version = Integer.parseInt(br.readLine());
		}catch(NumberFormatException ex) {
			br.close();
			throw new IOException(Localization.get("maploader.err.format"));
		}
		if(version != 1) {
			br.close();
			throw new IOException(Localization.get("maploader.err.version"));
		}
		MapInfo info = new MapInfo(br.readLine());
		int spawnPoints = Integer.parseInt(br.readLine());
		for(int i = 0; i < spawnPoints; i++) {
			String[] dataStrings = br.readLine().split(":");
			double[] data = new double[dataStrings.length];
			for(int k = 0; k < dataStrings.length; k++) {
				data[k] = Double.parseDouble(dataStrings[k]);
			}
			// Locations are built with a null world; the fourth and fifth fields become yaw and
			// pitch, so each spawn line needs five numbers.
			info.addSpawnPoint(new Location(null, data[0], data[1], data[2], (float) data[3], (float) data[4]));
		}
		String[] breakableBlocks = br.readLine().split(",");
		// A lone "-1" means no breakable blocks; "1,4" adds the materials for IDs 1 and 4.
		if(breakableBlocks.length > 1 || !breakableBlocks[0].equals("-1")) {
			for(String breakable : breakableBlocks) {
				info.addBreakable(Material.getMaterial(Integer.parseInt(breakable)));
			}
		}
		int startBlockID = Integer.parseInt(br.readLine());
		if(startBlockID != -1) {
			String startBlockLoc = br.readLine();
			String[] locStrings = startBlockLoc.split(":");
			double[] data = new double[locStrings.length];
			for(int i = 0; i < locStrings.length; i++) {
				data[i] = Double.parseDouble(locStrings[i]);
			}
			// Only three numbers are used here, so the start block has no yaw or pitch.
			info.addStartBlock(startBlockID, new Location(null, data[0], data[1], data[2]));
		}
		br.close();
		return info;
	}
	
	/**
	 * Unpacks a zip to the destination directory
	 * 
	 * @param zipFile
	 * @param destDir
	 */
	private static void unpackZip(File zipFile, File destDir) throws IOException {
		// The trailing separator keeps a sibling such as ".../hgames2" from passing the prefix
		// check against ".../hgames".
		String destPath = destDir.getCanonicalPath() + File.separator;
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		ZipEntry entry;
		while((entry = zin.getNextEntry()) != null) {
			int count = -1;
			byte[] buffer = new byte[1024];
			// For an entry "../hgames2/x" the canonical path leaves the destination, so the check
			// below rejects it before anything is written.
			File file = new File(destDir, entry.getName());
			// An entry may only be unpacked inside the destination directory.
			if(!file.getCanonicalPath().startsWith(destPath)) {
				zin.close();
				throw new IOException(Localization.get("maploader.err.entry") + ": " + entry.getName());
			}
			// A directory entry is made as a directory, not written as a file.
			File dir = entry.isDirectory() ? file : file.getParentFile();
			if(!dir.exists()) {
				if(!dir.mkdirs()) {
					throw new IOException(Localization.get("maploader.err.directory"));
				}
			}
			if(entry.isDirectory()) {
				continue;
			}
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file), buffer.length);
			// Copies the current entry 1024 bytes at a time until read reports the end of that
			// entry.
			while((count = zin.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, count);
			}
			out.flush();
			out.close();
		}
		zin.close();
	}
	
}
