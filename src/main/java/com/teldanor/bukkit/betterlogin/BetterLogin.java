/*
 * Bukkit plugin entry point that puts players who are still logging in behind a camera. On enable
 * it loads settings from config.yml, builds the shared CameraHelper, then looks for a supported
 * auth plugin and registers that plugin's listener, or disables itself when none is enabled.
 * Settings are built before the CameraHelper because camera attachment later reads the nameplate
 * property through getSettings.
 */
package com.teldanor.bukkit.betterlogin;

import ch.jalu.configme.SettingsManager;
import ch.jalu.configme.migration.PlainMigrationService;
import ch.jalu.configme.resource.PropertyResource;
import ch.jalu.configme.resource.YamlFileResource;

import com.teldanor.bukkit.betterlogin.config.MainSettings;
import com.teldanor.bukkit.betterlogin.hook.AuthMeHook;
import com.teldanor.bukkit.betterlogin.hook.AuthPlugin;

import java.io.File;
import java.io.IOException;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class BetterLogin extends JavaPlugin {

    private CameraHelper cameraHelper;
    private SettingsManager settings;

    @Override
    public void onEnable() {
        this.settings = initSettings();

        this.cameraHelper = new CameraHelper(this);

        PluginManager pm = getServer().getPluginManager();

        AuthPlugin authPlugin = findAuthPlugin();

        // With no auth plugin found, nothing is registered and the plugin disables itself, so no
        // camera events ever fire.
        if (authPlugin == null) {
            getLogger().warning("Can't find supported auth plugin. BetterLogin will be disabled");
            pm.disablePlugin(this);
        } else {
            getLogger().info("Using " + authPlugin.getName() + " as Auth plugin");
            pm.registerEvents(authPlugin.getListener(), this);
        }
    }

    @Override
    public void onDisable() {
    }

    /**
     * Package-private so CameraHelper can read the nameplate setting.
     */
    SettingsManager getSettings() {
        return this.settings;
    }

    /**
     * Only an enabled AuthMe counts, so the result is either an AuthMeHook or null.
     */
    private AuthPlugin findAuthPlugin() {
        PluginManager pm = getServer().getPluginManager();
        AuthPlugin authPlugin = null;

        if (pm.isPluginEnabled("AuthMe")) {
            authPlugin = new AuthMeHook(this, pm.getPlugin("AuthMe"));
        }

        return authPlugin;
    }

    /**
     * Creates the data folder and an empty config.yml when absent; a failure is only logged, and
     * the settings manager is still built over the file, read against the properties declared in
     * MainSettings.
     */
    private SettingsManager initSettings() {
        File configFile = new File(getDataFolder(), "config.yml");

        try {
            getDataFolder().mkdirs();
            if (!configFile.exists() && !configFile.createNewFile()) {
                this.getLogger().warning("Failed to create the config file.");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        PropertyResource resource = new YamlFileResource(configFile);
        return new SettingsManager(resource, new PlainMigrationService(), MainSettings.class);

    }

    public CameraHelper getCameraHelper() {
        return cameraHelper;
    }
}
