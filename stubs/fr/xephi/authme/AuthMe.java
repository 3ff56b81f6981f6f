// Stand-in for the AuthMe sign-in plugin; no passwords.
package fr.xephi.authme;

import fr.xephi.authme.api.NewAPI;
import fr.xephi.authme.events.*;
import java.util.HashSet;
import java.util.Set;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class AuthMe extends JavaPlugin {

    private final Set<Player> loggedIn = new HashSet<>();

    @Override
    public void onEnable() {
        NewAPI.instance = new NewAPI(this);
    }

    public boolean isLoggedIn(Player player) {
        return loggedIn.contains(player);
    }

    public void login(Player player) {
        loggedIn.add(player);
        getServer().getPluginManager().callEvent(new LoginEvent(player));
    }

    public void logout(Player player) {
        loggedIn.remove(player);
        getServer().getPluginManager().callEvent(new LogoutEvent(player));
    }

    public void teleport(Player player, Location to) {
        getServer().getPluginManager().callEvent(new AuthMeTeleportEvent(player, to));
        player.teleport(to);
    }
}
