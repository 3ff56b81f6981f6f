// Stand-in for Bukkit's game modes.
package org.bukkit;

public enum GameMode {
    SURVIVAL;

    public int getValue() {
        return ordinal();
    }
}
