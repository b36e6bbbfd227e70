// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
