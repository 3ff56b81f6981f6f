// Stand-in for AuthMe's API.
package fr.xephi.authme.api;

import fr.xephi.authme.AuthMe;
import org.bukkit.entity.Player;

public class NewAPI {

    public static NewAPI instance;
    private final AuthMe plugin;

    public NewAPI(AuthMe plugin) {
        this.plugin = plugin;
    }

    public static NewAPI getInstance() {
        return instance;
    }

    public boolean isAuthenticated(Player player) {
        return plugin.isLoggedIn(player);
    }
}
