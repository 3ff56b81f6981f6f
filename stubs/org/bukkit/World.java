// Stand-in for a Bukkit world.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.*;

public class World {

    public final List<Entity> entities = new ArrayList<>();
    public final Location spawn = new Location(this, 0.5, 64, 0.5, 0, 0);
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Ignores type and always spawns an ArmorStand, unlike Bukkit.
     */
    public Entity spawnEntity(Location location, EntityType type) {
        return new ArmorStand(location);
    }

    @Override
    public String toString() {
        return name;
    }
}
