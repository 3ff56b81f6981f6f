// Stand-in for Bukkit's game modes; the id the game sends is the ordinal.
package org.bukkit;

public enum GameMode {
    SURVIVAL;

    public int getValue() {
        return ordinal();
    }
}
