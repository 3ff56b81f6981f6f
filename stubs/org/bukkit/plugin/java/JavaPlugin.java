// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private String name;
    private Server server;
    private File dataFolder;

    public void init(String name, Server server, File dataFolder) {
        this.name = name;
        this.server = server;
        this.dataFolder = dataFolder;
    }

    @Override
    public String getName() { return name; }
    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    /**
     * A plain global logger by plugin name, not Bukkit's prefixing PluginLogger.
     */
    public Logger getLogger() { return Logger.getLogger(name); }
    @Override
    public void onDisable() { }
}
