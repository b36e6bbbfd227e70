package com.ixvedex.hungergames;

/**
 * Phases of the plugin; tick only acts in STANDBY and GAME_IN_PROGRESS.
 */
public enum GameStatus {
	
	GENERATING_WORLDS,
	STANDBY,
	GAME_IN_PROGRESS;

}
