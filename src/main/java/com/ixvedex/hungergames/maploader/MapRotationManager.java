package com.ixvedex.hungergames.maploader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Keeps the map archives in basedir and picks the current and next map at random. Indices shift
 * whenever the list is rebuilt, so each index is paired with the CRC of its map's maploader.txt
 * entry to find it again.
 */
public class MapRotationManager {

	private static MapRotationManager _instance;
	private static Random rand = new Random();
	/**
	 * The match is case-sensitive, so "map.ZIP" is not picked up.
	 */
	private static FilenameFilter filter = new FilenameFilter() {
		
		@Override
		public boolean accept(File file, String s) {
			return s.endsWith(".zip") || s.endsWith(".hgn");
		}
	};
	
	private File basedir;
	private ArrayList<MLFile> files;
	private int current;
	private long currentCrc;
	private int next;
	private long nextCrc;
	
	private MapRotationManager() {
		files = new ArrayList<MLFile>();
		current = -1;
		currentCrc = -1;
		next = -1;
		nextCrc = -1;
	}
	
	/**
	 * Gets single instance of MapRotationManager
	 * @return single instance of MapRotationManager
	 */
	private static MapRotationManager getInstance() {
		if(_instance == null) {
			synchronized(MapRotationManager.class) {
				if(_instance == null) {
					_instance = new MapRotationManager();
				}
			}
		}
		return _instance;
	}
	
	/**
	 * Initializes the rotation manager with the map files found in basedir.
	 * 
	 * @param basedir
	 */
	public static void initialize(File basedir) {
		getInstance().basedir = basedir;
		getInstance().files.clear();
		File[] mapFiles = basedir.listFiles(filter);
		if(mapFiles == null) {
			return;
		}
		for(File f : mapFiles) {
			MLFile file = getInstance().new MLFile(f);
			// The CRC is stored now so checkCrc can later tell that the entry has changed.
			// Archives that fail to open or lack the entry yield -1 and are left out.
			file.setCrc(file.getCrc());
			if(file.getCrc() != -1) {
				getInstance().files.add(file);
			}
		}
		getInstance().current = -1;
		getInstance().next = -1;
	}
	
	/**
	 * Rescans basedir and rebuilds the list when the file count differs, a file's CRC is not in
	 * the list, or a stored CRC no longer matches. Returns false if basedir cannot be listed or
	 * holds no maps.
	 */
	public static boolean verify() {
		File[] mapFiles = getInstance().basedir.listFiles(filter);
		boolean cont;
		boolean didInit = false;
		if(mapFiles == null) {
			return false;
		}
		if(mapFiles.length == getInstance().files.size()) {
			for(File f : mapFiles) {
				cont = false;
				long crc = getInstance().new MLFile(f).getCrc();
				for(MLFile mFile : getInstance().files) {
					if(mFile.getCrc() == crc) {
						cont = true;
						break;
					}
				}
				if(!cont) {
					initialize(getInstance().basedir);
					didInit = true;
					break;
				}
			}
		}else {
			System.out.println("\n\n\n\n\nInitializing..\n\n\n\n\n");
			initialize(getInstance().basedir);
			didInit = true;
		}
		for(MLFile file : getInstance().files) {
			if(!file.checkCrc()) {
				initialize(getInstance().basedir);
				didInit = true;
				break;
			}
		}
		if(didInit) {
			getInstance().current = -1;
			getInstance().next = -1;
		}
		if(didInit) {
			boolean setNext = false;
			// After a rebuild the old indices mean nothing, so current and next are found again by
			// CRC. current stays -1 if its map is gone.
			if(getInstance().currentCrc != -1 || getInstance().nextCrc != -1) {
				for(int i = 0; i < getInstance().files.size(); i++) {
					if(getInstance().current != -1 && getInstance().next != -1) {
						break;
					}
					long crc = getInstance().files.get(i).getCrc();
					if(crc == getInstance().currentCrc) {
						getInstance().current = i;
					}else if(crc == getInstance().nextCrc) {
						getInstance().next = i;
						setNext = true;
					}
				}
			}
			if(!setNext) {
				getInstance().nextCrc = -1;
				// A next map that is gone is chosen again below, as when next equals current.
				getInstance().next = getInstance().current;
			}
		}
		if(getInstance().files.isEmpty()) {
			return false;
		}
		// Draws until next differs from current; with current at -1 the first draw ends the loop.
		// With one map it gives up after a single draw, so next may equal current.
		if(getInstance().next == getInstance().current) {
			while(true) {
				if(getInstance().next != getInstance().current) {
					break;
				}
				getInstance().next = rand.nextInt(getInstance().files.size());
				getInstance().nextCrc = getInstance().files.get(getInstance().next).getCrc();
				if(getInstance().files.size() == 1) {
					break;
				}
			}
		}
		return true;
	}
	
	/**
	 * Gets next map file
	 * 
	 * @return next map file
	 */
	public static File nextFile() {
		// Returns null when verify finds no maps.
		if(!verify()) {
			return null;
		}
		// Promotes the chosen next map, then draws a new next map that differs from it unless only
		// one map exists.
		getInstance().current = getInstance().next;
		getInstance().currentCrc = getInstance().nextCrc;
		while(true) {
			if(getInstance().next != getInstance().current) {
				break;
			}
			getInstance().next = rand.nextInt(getInstance().files.size());
			getInstance().nextCrc = getInstance().files.get(getInstance().next).getCrc();
			if(getInstance().files.size() == 1) {
				break;
			}
		}
		return getInstance().files.get(getInstance().current).getUnderlyingFile();
	}

	/**
	 * Gets current index
	 * 
	 * @return current index
	 */
	public static int getCurrent() {
		return getInstance().current;
	}
	
	/**
	 * Gets next index
	 * 
	 * @return next index
	 */
	public static int getNext() {
		return getInstance().next;
	}
	
	/**
	 * Gets all files
	 * 
	 * @return all files
	 */
	public static ArrayList<MLFile> getMaps() {
		verify();
		return getInstance().files;
	}
	
	/**
	 * cur must be a valid index into the list. The CRC is kept so that verify can find this choice
	 * again after a rebuild.
	 */
	public static void setCurrent(int cur) {
		getInstance().current = cur;
		getInstance().currentCrc = getInstance().files.get(cur).getCrc();
	}
	
	public static void setNext(int next) {
		getInstance().next = next;
		getInstance().nextCrc = getInstance().files.get(next).getCrc();
	}
	
	public class MLFile {
		
		private File underlyingFile;
		private long crc;
		
		/**
		 * Creates a MapRotationManager.MLFile instance
		 * 
		 * @param underlyingFile
		 */
		public MLFile(File underlyingFile) {
			this.underlyingFile = underlyingFile;
		}
		
		/**
		 * Gets underlying file of the MLFile instance (the map zip or hgn). <br>
		 * <b>TAKE NOTE:</b> use crc to verify the file before doing stuff.
		 * @return Underlying zip file
		 */
		public File getUnderlyingFile() {
			return underlyingFile;
		}
		
		/**
		 * Gets crc of current state of file
		 * 
		 * @return crc
		 */
		public long getCrc() {
			ZipFile file = null;
			try {
				file = new ZipFile(underlyingFile);
				// Only this entry is checked, so changes elsewhere in the archive go unnoticed by
				// checkCrc. Returns -1 if the archive cannot be read or lacks the entry.
				ZipEntry entry = file.getEntry("/maploader.txt");
				// An archive without the entry is no map.
				return entry != null ? entry.getCrc() : -1;
			}catch(IOException ex) {
			}finally {
				try {
					if(file != null) {
						file.close();
					}
				}catch(IOException ex) {
				}
			}
			return -1;
		}
		
		/**
		 * Get map name from map file
		 * 
		 * @return map name
		 */
		public String getMapName() {
			ZipFile file = null;
			BufferedReader br = null;
			try {
				file = new ZipFile(underlyingFile);
				ZipEntry entry = file.getEntry("/maploader.txt");
				br = new BufferedReader(new InputStreamReader(file.getInputStream(entry)));
				// Yields null for any version other than 1, or on a read error.
				int version = Integer.parseInt(br.readLine());
				if(version != 1) {
					return null;
				}
				String result = br.readLine();
				br.close();
				br = null;
				file.close();
				file = null;
				return result;
			}catch(IOException ex) {
			}finally {
				try {
					if(br != null) {
						br.close();
					}
					if(file != null) {
						file.close();
					}
				}catch(IOException ex) {
				}
			}
			return null;
		}
		
		/**
		 * Sets the crc
		 * 
		 * @param crc
		 */
		public void setCrc(long crc) {
			this.crc = crc;
		}
		
		/**
		 * Check the crc of itself when it was initialized to the current <br>
		 * crc of the map
		 * 
		 * @return if crcs match
		 */
		public boolean checkCrc() {
			return crc == getCrc();
		}
		
	}
	
}
