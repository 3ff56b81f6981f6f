// Stand-in for a Bukkit location.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * There is no equals here, unlike Bukkit's Location, so only the same instance compares equal.
 */
public class Location {

    private final World world;
    private final double x, y, z;
    private final float yaw, pitch;

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public Chunk getChunk() {
        return new Chunk(world, (int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("world", world.getName());
        map.put("x", x);
        map.put("y", y);
        map.put("z", z);
        map.put("yaw", yaw);
        map.put("pitch", pitch);
        return map;
    }

    public static Location deserialize(Map<String, Object> map) {
        double[] n = Stream.of("x", "y", "z", "yaw", "pitch").mapToDouble(key -> ((Number) map.get(key)).doubleValue())
                .toArray();
        return new Location(Bukkit.server.getWorld((String) map.get("world")), n[0], n[1], n[2], (float) n[3],
                (float) n[4]);
    }

    @Override
    public String toString() {
        return Server.describe(this);
    }
}
