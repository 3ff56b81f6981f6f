/*
 * Declares the plugin's single config property, the nameplate text shown above a player who is
 * logging in, stored under the key login_nametag.
 */
package com.teldanor.bukkit.betterlogin.config;

import ch.jalu.configme.Comment;
import ch.jalu.configme.SettingsHolder;
import ch.jalu.configme.properties.Property;
import ch.jalu.configme.properties.PropertyInitializer;

public class MainSettings implements SettingsHolder {

    /**
     * CameraHelper replaces the placeholders first, then turns '&' codes into colours.
     */
    @Comment({"The text that will be displayed above unauthenticated player's head",
        "Available tag:", "%name% : for player's name", "%displayname% : for player's display name"})
    public static final Property<String> LOGIN_NAMEPLATE_TEXT = PropertyInitializer.newProperty("login_nametag", "&6%name% &6&l> &bLogging in...");

}
