// Stand-in for a Minecraft server hosting the plugin: a world, players, a console, 20 ticks a second.
package org.bukkit;

import fr.xephi.authme.AuthMe;
import java.io.*;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.*;
import net.minecraft.server.Packets.*;
import org.bukkit.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface; this class is a whole server, and its main loop polls console
 * lines and ticks every 50 ms.
 */
public class Server {

    public final World world = new World("world");
    public final Map<String, Player> players = new HashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final File folder;
    private final boolean withAuthMe;
    private PluginManager pluginManager;

    public Server(File folder, boolean withAuthMe) {
        this.folder = folder;
        this.withAuthMe = withAuthMe;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("target/server"), !Arrays.asList(args).contains("noauthme"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        }).start();
        server.start();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (!server.command(line)) {
                    System.exit(0);
                }
            }
            server.tick();
            Thread.sleep(50);
        }
    }

    public void start() throws ReflectiveOperationException {
        pluginManager = new PluginManager();
        if (withAuthMe) {
            enable(new AuthMe(), "AuthMe");
        }
        // Bukkit loads plugin jars from the plugins folder; here only the plugin named in the
        // classpath plugin.yml, plus AuthMe when asked, is enabled.
        Map<?, ?> yml = (Map<?, ?>) new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        enable((JavaPlugin) Class.forName((String) yml.get("main")).newInstance(), (String) yml.get("name"));
    }

    private void enable(JavaPlugin plugin, String name) {
        plugin.init(name, this, new File(folder, "plugins/" + name));
        pluginManager.enablePlugin(plugin);
    }

    public void tick() { scheduler.tick(); }

    /**
     * Unlike Bukkit's command dispatch, this knows a fixed set of commands, prints failures and
     * returns false only for stop.
     */
    public boolean command(String line) {
        String[] a = line.trim().split("\\s+");
        Player player = players.get(a.length > 1 ? a[1] : "");
        try {
            if (player == null && a.length > 1 && !a[0].equals("join")) {
                throw new IllegalArgumentException("no player " + a[1] + " online");
            }
            switch (a[0]) {
                case "join":
                    player = new Player(a[1], a.length > 2 ? at(a, Float.parseFloat(a[5]), Float.parseFloat(a[6]))
                            : world.spawn);
                    players.put(a[1], player);
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                    break;
                case "login":
                    authMe().login(player);
                    break;
                case "logout":
                    authMe().logout(player);
                    break;
                case "tp":
                    authMe().teleport(player, at(a, 0, 0));
                    break;
                case "use":
                case "unmount":
                    PacketPlayInSteerVehicle steer = new PacketPlayInSteerVehicle();
                    steer.unmount = true;
                    player.channel.writeInbound(a[0].equals("use") ? new PacketPlayInUseEntity() : steer);
                    System.out.println(line + (player.channel.readInbound() == null ? ": dropped" : ": arrived"));
                    break;
                case "quit":
                    pluginManager.callEvent(new PlayerQuitEvent(player));
                    players.remove(a[1]).remove();
                    break;
                case "entities":
                    world.entities.forEach(entity -> System.out.println(describe(entity)));
                    break;
                case "reload":
                case "stop":
                    pluginManager.plugins.values().forEach(pluginManager::disablePlugin);
                    if (a[0].equals("stop")) {
                        return false;
                    }
                    start();
                    break;
                default:
                    throw new IllegalArgumentException("unknown command");
            }
        } catch (Exception e) {
            System.out.println("Can't carry out '" + line + "': " + e);
        }
        return true;
    }

    private Location at(String[] a, float yaw, float pitch) {
        return new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
                yaw, pitch);
    }

    private AuthMe authMe() {
        return (AuthMe) pluginManager.getPlugin("AuthMe");
    }

    public static String describe(Object object) {
        StringBuilder text = new StringBuilder(object.getClass().getSimpleName());
        try {
            for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        field.setAccessible(true);
                        Object value = field.get(object);
                        text.append(' ').append(field.getName()).append('=')
                                .append(value instanceof Entity ? "#" + ((Entity) value).getEntityId() : value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return text.toString();
    }

    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
}
