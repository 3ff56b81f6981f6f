/*
 * Maps auth events onto the camera: joining or logging out attaches a stand, logging in or
 * quitting detaches it, and AuthMe teleports move the stand. Attach handlers run at MONITOR, after
 * other plugins' handlers for the event, while detach and teleport handlers run at LOWEST, before
 * them.
 */
package com.teldanor.bukkit.betterlogin.listener;

import com.teldanor.bukkit.betterlogin.BetterLogin;

import fr.xephi.authme.events.AuthMeTeleportEvent;
import fr.xephi.authme.events.LoginEvent;
import fr.xephi.authme.events.LogoutEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class AuthMeListener implements Listener {

    private BetterLogin betterLogin;

    public AuthMeListener(BetterLogin betterLogin) {
        this.betterLogin = betterLogin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerJoin(final PlayerJoinEvent event) {
        Player player = event.getPlayer();

        betterLogin.getCameraHelper().attach(player);
    }

    /**
     * Logging out while online attaches again; an existing stand is replaced by attach.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerLogout(final LogoutEvent event) {
        Player player = event.getPlayer();

        betterLogin.getCameraHelper().attach(player);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerLogin(final LoginEvent event) {
        Player player = event.getPlayer();

        betterLogin.getCameraHelper().detach(player);
    }

    /**
     * Also clears a pending attach for a player who quits within the spawn delay, so no stand
     * spawns for them.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerLeave(final PlayerQuitEvent event) {
        Player player = event.getPlayer();

        betterLogin.getCameraHelper().detach(player);
    }

    /**
     * Sends AuthMe's target location to the stand; a player without a stand is not moved here.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onAuthMeTP(AuthMeTeleportEvent event) {
        betterLogin.getCameraHelper().teleport(event.getPlayer(), event.getTo());
    }

}
