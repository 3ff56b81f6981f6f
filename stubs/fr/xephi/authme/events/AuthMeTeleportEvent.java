// Stand-in for AuthMe's AuthMeTeleportEvent.
package fr.xephi.authme.events;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class AuthMeTeleportEvent extends PlayerEvent {

    private final Location to;

    public AuthMeTeleportEvent(Player player, Location to) {
        super(player);
        this.to = to;
    }

    public Location getTo() {
        return to;
    }
}
