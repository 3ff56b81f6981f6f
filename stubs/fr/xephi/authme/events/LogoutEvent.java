// Stand-in for AuthMe's LogoutEvent.
package fr.xephi.authme.events;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class LogoutEvent extends PlayerEvent {
    public LogoutEvent(Player player) { super(player); }
}
