// Stand-in for Bukkit's scheduler.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final Map<Long, List<Runnable>> tasks = new HashMap<>();
    private long currentTick;

    public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        // No task id; delays under 1 never run, unlike Bukkit.
        tasks.computeIfAbsent(currentTick + delay, tick -> new ArrayList<>()).add(task);
    }

    public void tick() {
        List<Runnable> due = tasks.remove(++currentTick);
        if (due != null) {
            due.forEach(Runnable::run);
        }
    }
}
