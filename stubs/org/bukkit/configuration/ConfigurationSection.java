// Stand-in for Bukkit's ConfigurationSection.
package org.bukkit.configuration;

import java.util.*;

public class ConfigurationSection {

    protected final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    public void set(String path, Object value) {
        String[] keys = path.split("\\.", 2);
        if (keys.length > 1) {
            values.computeIfAbsent(keys[0], key -> new LinkedHashMap<>());
            getConfigurationSection(keys[0]).set(keys[1], value);
        } else if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value instanceof Map ? new LinkedHashMap<>((Map<?, ?>) value) : value);
        }
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = values.get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    /**
     * Both ignore deep; getKeys gives only top-level keys and getValues the live map, where Bukkit
     * returns copies.
     */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(values.keySet()); }
    public Map<String, Object> getValues(boolean deep) { return values; }
}
