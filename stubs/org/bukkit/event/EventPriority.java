// Stand-in for Bukkit's event priorities.
package org.bukkit.event;

public enum EventPriority {
    /**
     * LOW, HIGH and HIGHEST are absent, unlike Bukkit.
     */
    LOWEST, NORMAL, MONITOR
}
