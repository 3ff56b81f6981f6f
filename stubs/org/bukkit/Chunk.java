// Stand-in for a Bukkit chunk: a 16x16 column of a world.
package org.bukkit;

import org.bukkit.entity.Entity;

public class Chunk {

    private final World world;
    private final int x, z;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    /**
     * Unlike Bukkit, both load methods do nothing but return true.
     */
    public boolean load() { return true; }
    public boolean load(boolean generate) { return true; }

    public Entity[] getEntities() {
        return world.entities.stream().filter(entity -> {
            Chunk chunk = entity.getLocation().getChunk();
            return chunk.x == x && chunk.z == z;
        }).toArray(Entity[]::new);
    }
}
