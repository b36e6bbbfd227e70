package com.ixvedex.hungergames;

/**
 * CLASSIC applies kits and the arena spawn; MAPLOADER uses map spawn points.
 */
public enum GameType {
	
	CLASSIC,
	MAPLOADER;

}
