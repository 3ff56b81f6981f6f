// Stand-in for a Bukkit player; a netty channel is its connection.
package org.bukkit.entity;

import io.netty.channel.embedded.EmbeddedChannel;
import org.bukkit.GameMode;
import org.bukkit.Location;

public class Player extends Entity {

    public final transient EmbeddedChannel channel = new EmbeddedChannel();
    private final String name;

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    public String getName() { return name; }
    public String getDisplayName() { return name; }
    /**
     * Always SURVIVAL here, whatever Bukkit would report.
     */
    public GameMode getGameMode() { return GameMode.SURVIVAL; }
}
