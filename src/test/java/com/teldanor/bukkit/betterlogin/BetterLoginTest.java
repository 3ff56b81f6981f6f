/*
 * Runs the BetterLogin plugin end to end. start builds a Server in a temporary folder, with or
 * without AuthMe, joins a player named Steve and advances the scheduler one tick at a time. Each
 * test then issues console commands and checks three things: the world's armor stands, config.yml
 * and cache.yml on disk, and the packets written to or let through Steve's netty channel. The
 * helpers read the server and steve fields, so start must run before any of them.
 */
package com.teldanor.bukkit.betterlogin;

import static org.junit.Assert.*;

import com.teldanor.bukkit.betterlogin.hook.AuthMeHook;
import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;
import net.minecraft.server.Packets.*;
import org.bukkit.Server;
import org.bukkit.entity.*;
import org.bukkit.util.EulerAngle;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class BetterLoginTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> log = new ArrayList<>();
    private Server server;
    private Player steve;

    private void start(boolean withAuthMe, int ticks) throws Exception {
        // List.add returns true, so the filter records each message and still lets it be logged.
        Logger.getLogger("BetterLogin").setFilter(record -> log.add(record.getMessage()));
        server = new Server(folder.getRoot(), withAuthMe);
        server.start();
        // Arguments are name, x, y, z, yaw and pitch; yaw 90 and pitch 20 come back as the head
        // pose checked in joinAttachesAfterTenTicks.
        server.command("join Steve 10.5 64 -3.2 90 20");
        steve = server.players.get("Steve");
        // Tests pick the count around the tenth tick, where they expect the stand to appear: 9
        // stops just before it, 10 and 20 land after it.
        tick(ticks);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    private Path file(String name) {
        return folder.getRoot().toPath().resolve("plugins/BetterLogin/" + name);
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(file(name)));
    }

    private ArmorStand stand() {
        return (ArmorStand) server.world.entities.stream().filter(e -> e instanceof ArmorStand).findAny().orElse(null);
    }

    /**
     * Reading consumes the next outbound message, so assertState and camera calls must follow the
     * order the packets were sent; value is compared with delta 0.
     */
    private void assertState(float value) {
        PacketPlayOutGameStateChange packet = steve.channel.readOutbound();
        assertEquals(3, packet.reason);
        assertEquals(value, packet.value, 0);
    }

    /**
     * Fails with ClassCastException if the next outbound message is another packet, and with
     * NullPointerException if none is queued.
     */
    private int camera() {
        return steve.channel.<PacketPlayOutCamera>readOutbound().entityId;
    }

    /**
     * A packet reaches readInbound only if every inbound handler passes it on, so false means a
     * handler dropped it.
     */
    private boolean arrives(Object packet) {
        steve.channel.writeInbound(packet);
        return steve.channel.readInbound() != null;
    }

    @Test
    public void enableWritesTheConfigAndUsesAnEditedValue() throws Exception {
        start(true, 10);
        assertTrue(log.contains("Using AuthMe as Auth plugin"));
        assertTrue(read("config.yml").contains("# %displayname% : for player's display name\n"
                + "login_nametag: '&6%name% &6&l> &bLogging in...'"));
        // &a and &L are color codes and become §a and §L, while &X stays literal, so Steve's stand
        // should read '§aSteve &Xis §LSteve'.
        Files.write(file("config.yml"), "login_nametag: '&a%displayname% &Xis &L%name%'".getBytes());
        server.command("reload");
        server.command("logout Steve");
        tick(10);
        assertEquals("§aSteve &Xis §LSteve", stand().customName);
    }

    @Test
    public void enableWithoutAuthMeDisablesThePlugin() throws Exception {
        start(false, 20);
        assertTrue(log.contains("Can't find supported auth plugin. BetterLogin will be disabled"));
        assertFalse(server.getPluginManager().isPluginEnabled("BetterLogin"));
        assertNull(stand());
    }

    @Test
    public void joinAttachesAfterTenTicks() throws Exception {
        start(true, 9);
        assertNull(stand());
        tick(1);
        ArmorStand stand = stand();
        assertEquals("§6Steve §6§l> §bLogging in...", stand.customName);
        assertTrue(stand.customNameVisible && stand.invulnerable && !stand.visible && !stand.gravity);
        // Pitch 20 becomes x and yaw 90 becomes y, both in radians; the angles are compared
        // through their string forms.
        assertEquals(new EulerAngle(Math.toRadians(20), Math.toRadians(90), 0).toString(), stand.headPose.toString());
        assertSame(steve, stand.passenger);
        assertSame(steve.getLocation(), stand.getLocation());
        // The cache stores each stand's location in block-style YAML under the stand's UUID.
        assertTrue(read("cache.yml").contains(stand.getUniqueId() + ":\n    world: world\n    x: 10.5"));
        assertState(3);
        // Nothing is sent in the nine ticks after attaching; the camera packet pointing at the
        // stand comes on the tenth.
        tick(9);
        assertNull(steve.channel.readOutbound());
        tick(1);
        assertEquals(stand.getEntityId(), camera());
    }

    @Test
    public void logoutReplacesTheStand() throws Exception {
        start(true, 20);
        ArmorStand old = stand();
        server.command("logout Steve");
        tick(10);
        assertEquals(Arrays.asList(steve, stand()), server.world.entities);
        assertNull(old.passenger);
    }

    @Test
    public void loginAndQuitDetach() throws Exception {
        for (String command : new String[] {"login Steve", "quit Steve"}) {
            // The command comes at tick 5, before the expected attach, and no stand may appear in
            // the next 20 ticks.
            start(true, 5);
            server.command(command);
            tick(20);
            assertNull(stand());
            start(true, 20);
            ArmorStand stand = stand();
            // Clears the packets sent at attach time, so camera and assertState see only what the
            // detach sends.
            steve.channel.outboundMessages().clear();
            server.command(command);
            assertFalse(server.world.entities.contains(stand));
            assertNull(stand.passenger);
            assertFalse(read("cache.yml").contains(stand.getUniqueId().toString()));
            assertEquals(steve.getEntityId(), camera());
            assertState(0);
            // The pipeline must be back to a single name, meaning the handler injected for Steve
            // is gone.
            assertEquals(1, steve.channel.pipeline().names().size());
        }
    }

    @Test
    public void teleportMovesTheStand() throws Exception {
        start(true, 20);
        server.command("tp Steve 100 70 100");
        assertSame(steve.getLocation(), stand().getLocation());
    }

    @Test
    public void attachedPlayersCannotInteractOrUnmount() throws Exception {
        start(true, 20);
        PacketPlayInSteerVehicle steer = new PacketPlayInSteerVehicle();
        // Plain steering passes; with unmount set it is dropped, as is a use-entity packet, while
        // Steve is attached.
        assertTrue(arrives(steer));
        steer.unmount = true;
        assertFalse(arrives(steer));
        assertFalse(arrives(new PacketPlayInUseEntity()));
        server.command("login Steve");
        assertTrue(arrives(steer));
        assertTrue(arrives(new PacketPlayInUseEntity()));
    }

    @Test
    public void enableRemovesLeftOverStands() throws Exception {
        start(true, 20);
        String id = stand().getUniqueId().toString();
        // Reload disables and re-enables the plugin, which must remove the cached stand and drop
        // its cache.yml entry.
        server.command("reload");
        assertNull(stand());
        assertFalse(read("cache.yml").contains(id));
    }

    @Test
    public void hookReportsAuthMeLoginState() throws Exception {
        start(true, 0);
        AuthMeHook hook = new AuthMeHook(null, server.getPluginManager().getPlugin("AuthMe"));
        assertFalse(hook.isLoggedIn(steve));
        server.command("login Steve");
        assertTrue(hook.isLoggedIn(steve));
    }
}
