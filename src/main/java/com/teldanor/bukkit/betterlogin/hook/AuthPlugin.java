/*
 * Common face of a supported auth plugin: its name, login check, event listener and plugin
 * instance.
 */
package com.teldanor.bukkit.betterlogin.hook;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public interface AuthPlugin {

    String getName();

    boolean isLoggedIn(Player player);

    Listener getListener();

    Plugin getPlugin();

}
