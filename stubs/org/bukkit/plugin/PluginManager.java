// Stand-in for Bukkit's PluginManager.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    public final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Set<Plugin> enabled = new HashSet<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

    public void enablePlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        enabled.add(plugin);
        plugin.onEnable();
    }

    /**
     * Scheduled tasks are not cancelled here, unlike Bukkit.
     */
    public void disablePlugin(Plugin plugin) {
        if (enabled.remove(plugin)) {
            plugin.onDisable();
            listeners.values().removeIf(plugin::equals);
        }
    }

    public boolean isPluginEnabled(String name) { return enabled.contains(plugins.get(name)); }
    public Plugin getPlugin(String name) { return plugins.get(name); }
    public void registerEvents(Listener listener, Plugin plugin) { listeners.put(listener, plugin); }

    /**
     * Ignores EventPriority, so handlers run in registration order rather than LOWEST to MONITOR,
     * and handler failures are printed, not logged.
     */
    public void callEvent(Object event) {
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
