// Stand-in for a Bukkit entity.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;

public class Entity {

    private static int lastEntityId;
    private final int entityId = ++lastEntityId;
    private final UUID uniqueId = UUID.randomUUID();
    private Location location;
    public Entity passenger;

    public Entity(Location location) {
        this.location = location;
        location.getWorld().entities.add(this);
    }

    public int getEntityId() { return entityId; }
    public UUID getUniqueId() { return uniqueId; }
    public Location getLocation() { return location; }
    public void teleport(Location location) { this.location = location; }
    public void setPassenger(Entity passenger) { this.passenger = passenger; }
    public void eject() { passenger = null; }
    public void remove() { location.getWorld().entities.remove(this); }
}
