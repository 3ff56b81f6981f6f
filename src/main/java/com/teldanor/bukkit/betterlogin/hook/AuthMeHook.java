/*
 * Adapts AuthMe to the AuthPlugin interface: it keeps the AuthMe plugin instance, AuthMe's API
 * singleton for login checks, and an AuthMeListener that drives the camera from AuthMe's events.
 */
package com.teldanor.bukkit.betterlogin.hook;

import com.teldanor.bukkit.betterlogin.BetterLogin;
import com.teldanor.bukkit.betterlogin.listener.AuthMeListener;

import fr.xephi.authme.AuthMe;
import fr.xephi.authme.api.NewAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class AuthMeHook implements AuthPlugin {

    private AuthMe authMe;
    private AuthMeListener listener;
    private NewAPI api;

    /**
     * The Plugin argument must be the AuthMe instance or the cast throws ClassCastException;
     * BetterLogin passes pm.getPlugin("AuthMe") only after checking that it is enabled.
     */
    public AuthMeHook(BetterLogin betterLogin, Plugin authMe) {
        this.authMe = (AuthMe) authMe;
        this.listener = new AuthMeListener(betterLogin);
        this.api = NewAPI.getInstance();
    }

    @Override
    public String getName() {
        return "AuthMe";
    }

    @Override
    public boolean isLoggedIn(Player player) {
        return api.isAuthenticated(player);
    }

    @Override
    public Listener getListener() {
        return listener;
    }

    @Override
    public Plugin getPlugin() {
        return authMe;
    }
}
