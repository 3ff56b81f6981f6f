/*
 * Puts a player who has not logged in behind a camera: it spawns an invisible, gravity-free,
 * invulnerable armor stand at the player's location, seats the player on it, shows a configurable
 * nameplate and points the client's camera at the stand through raw packets sent with
 * TinyProtocol. detach reverses this, teleport moves the stand, and an incoming-packet filter
 * drops the player's entity-use and dismount packets while a stand is mapped. Spawned stands are
 * recorded by UUID and location in cache.yml, so stands left from an earlier run are removed when
 * the helper is built. detach and teleport do nothing for a player with no stand.
 */
package com.teldanor.bukkit.betterlogin;

import com.comphenix.tinyprotocol.Reflection;
import com.comphenix.tinyprotocol.TinyProtocol;
import com.teldanor.bukkit.betterlogin.config.MainSettings;

import io.netty.channel.Channel;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.util.EulerAngle;

public class CameraHelper {

    // Packets to Inject
    private Class<?> pInUseEntityClass = Reflection.getMinecraftClass("PacketPlayInUseEntity");
    private Class<?> pInSteerVehicleClass = Reflection.getMinecraftClass("PacketPlayInSteerVehicle");
    /**
     * Index 1 selects the second boolean field of the steer packet, which the filter reads as the
     * dismount flag.
     */
    private Reflection.FieldAccessor<Boolean> pInSteerVehicleFieldUnmount = Reflection.getField(pInSteerVehicleClass,
            boolean.class, 1);

    // Use Packets
    private Class<?> pOCameraClass = Reflection.getMinecraftClass("PacketPlayOutCamera");
    private Reflection.FieldAccessor<Integer> pOCameraFieldEntityId = Reflection.getField(pOCameraClass, int.class, 0);

    private Class<?> pOGameStateChangeClass = Reflection.getMinecraftClass("PacketPlayOutGameStateChange");
    private Reflection.FieldAccessor<Integer> pOGameStateChangeFieldReason = Reflection.getField(pOGameStateChangeClass,
            int.class, 0);
    /**
     * Index 0 picks the first float field, just as the reason accessor picks the first int field.
     */
    private Reflection.FieldAccessor<Float> pOGameStateChangeFieldValue = Reflection.getField(pOGameStateChangeClass,
            float.class, 0);

    private BetterLogin plugin;
    private TinyProtocol protocol;

    /**
     * Player UUID to the stand they ride; a concurrent map because the filter reads it in
     * onPacketInAsync while main-thread tasks write it.
     */
    private Map<UUID, Entity> armorStands;

    // Players whose stand is yet to spawn; a detach takes them out, and the spawn is skipped.
    private Set<UUID> pendingAttach = new HashSet<>();

    private File armorStandsCacheFile;
    /**
     * Holds entries under "armorstands.<stand UUID>", each a serialized spawn location.
     */
    private YamlConfiguration armorStandsCache;

    CameraHelper(BetterLogin plugin) {
        this.plugin = plugin;
        this.armorStands = new ConcurrentHashMap<>();
        armorStandsCacheFile = new File(plugin.getDataFolder(), "cache.yml");
        armorStandsCache = YamlConfiguration.loadConfiguration(armorStandsCacheFile);
        protocol = new TinyProtocol(plugin) {
            @Override
            public Object onPacketInAsync(Player sender, Channel channel, Object packet) {
                // Drop interaction and dismount packets from players attached to a camera stand
                if ((pInUseEntityClass.isInstance(packet) || (pInSteerVehicleClass.isInstance(packet)
                        && pInSteerVehicleFieldUnmount.get(packet))) && armorStands.containsKey(sender.getUniqueId())) {
                    // Returning null drops the packet; every other packet goes on to the
                    // superclass handler.
                    return null;
                }
                return super.onPacketInAsync(sender, channel, packet);
            }
        };
        // Runs at construction, on plugin enable, before any new stand is cached.
        cleanUpArmorStands();
    }

    /**
     * Loading with generation enabled; if the chunk still fails to load, the player gets no
     * camera. Injection and the pending mark happen now, while the spawn waits 10 ticks on the
     * main thread.
     */
    public void attach(Player player) {
        Location location = player.getLocation();
        if (!location.getChunk().load(true)) {
            return;
        }

        protocol.injectPlayer(player);
        pendingAttach.add(player.getUniqueId());

        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
            // If detach ran during those 10 ticks the UUID is gone and nothing spawns, for example
            // when a player logs in at once.
            if (!pendingAttach.remove(player.getUniqueId())) {
                return;
            }
            final ArmorStand as = (ArmorStand) location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND);
            // Recorded as soon as the stand exists, so a later cleanUpArmorStands can find it if
            // it outlives this run.
            armorStandsCache.set("armorstands." + as.getUniqueId(), location.serialize());
            saveCache();

            // A second attach, such as join followed by logout, replaces the earlier stand, which
            // is ejected and removed.
            Entity prev = armorStands.put(player.getUniqueId(), as);
            if (prev != null) {
                prev.eject();
                prev.remove();
            }

            // Placeholders are replaced before '&' codes are translated: with the default text and
            // a player named Steve, "&6%name% …" becomes "&6Steve …" and then gold-coloured text.
            String nameplate = plugin.getSettings().getProperty(MainSettings.LOGIN_NAMEPLATE_TEXT);
            nameplate = ChatColor.translateAlternateColorCodes('&',
                    nameplate.replace("%name%", player.getName()).replace("%displayname%", player.getDisplayName()));
            as.setCustomName(nameplate);

            as.setCustomNameVisible(true);
            as.setGravity(false);
            as.setVisible(false);
            as.setInvulnerable(true);
            // Head pose copies the player's pitch and yaw, converted from degrees to radians, with
            // no roll.
            as.setHeadPose(
                    new EulerAngle(Math.toRadians(location.getPitch()), Math.toRadians(location.getYaw()), 0));
            as.setPassenger(player);

            try {
                // A game state change with reason 3 and value 3 goes first; the camera packet
                // follows 10 ticks later, about 20 ticks after attach was called.
                Object gmspPacket = pOGameStateChangeClass.newInstance();
                pOGameStateChangeFieldReason.set(gmspPacket, 3);
                pOGameStateChangeFieldValue.set(gmspPacket, 3);
                protocol.sendPacket(player, gmspPacket);

                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
                    try {
                        Object camPacket = pOCameraClass.newInstance();
                        // The camera packet carries the stand's entity id, so the client views
                        // from the stand.
                        pOCameraFieldEntityId.set(camPacket, as.getEntityId());
                        protocol.sendPacket(player, camPacket);
                    } catch (InstantiationException | IllegalAccessException e1) {
                        e1.printStackTrace();
                    }
                }, 10L);
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }, 10L);
    }

    /**
     * Clears the pending mark first so a scheduled spawn is cancelled even when no stand exists
     * yet.
     */
    public void detach(Player player) {
        UUID uuid = player.getUniqueId();
        pendingAttach.remove(uuid);
        if (!armorStands.containsKey(uuid)) {
            return;
        }

        Entity entity = armorStands.get(uuid);
        UUID asId = entity.getUniqueId();

        // Ejects the rider, then drops the map entry and removes the stand in one step; the cache
        // entry is cleared using the stand UUID read beforehand.
        entity.eject();

        armorStands.remove(uuid).remove();

        armorStandsCache.set("armorstands." + asId, null);
        saveCache();

        try {
            Object camPacket = pOCameraClass.newInstance();
            // Pointing the camera at the player's own entity id restores their view, and the
            // following packet resends the player's real game mode value under the same reason 3,
            // replacing the value 3 sent on attach.
            pOCameraFieldEntityId.set(camPacket, player.getEntityId());
            protocol.sendPacket(player, camPacket);

            Object gmspPacket = pOGameStateChangeClass.newInstance();
            pOGameStateChangeFieldReason.set(gmspPacket, 3);
            pOGameStateChangeFieldValue.set(gmspPacket, player.getGameMode().getValue());
            protocol.sendPacket(player, gmspPacket);
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // Done after the restore packets have been sent through the same protocol.
        protocol.uninjectPlayer(player);
    }

    /**
     * Moves the player's stand rather than the player; without a mapped stand nothing happens.
     */
    public void teleport(Player player, Location location) {
        UUID uuid = player.getUniqueId();

        if (!armorStands.containsKey(uuid)) {
            return;
        }

        Entity as = armorStands.get(uuid);

        as.teleport(location);
    }

    /**
     * Rewrites the whole cache file on each change; an IOException is only printed.
     */
    private void saveCache() {
        try {
            armorStandsCache.save(armorStandsCacheFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each cached stand UUID, loads the chunk at the saved location and removes the entity
     * with that UUID. A key that is not a valid UUID makes UUID.fromString throw out of the
     * constructor.
     */
    private void cleanUpArmorStands() {
        ConfigurationSection section = armorStandsCache.getConfigurationSection("armorstands");
        if (section == null) {
            return;
        }

        for (String key : section.getKeys(false)) {
            UUID id = UUID.fromString(key);
            Map<String, Object> locMap = section.getConfigurationSection(key).getValues(false);

            Location location = Location.deserialize(locMap);
            if (location.getChunk().load()) {
                for (Entity entity : location.getChunk().getEntities()) {
                    if (entity.getUniqueId().equals(id)) {
                        entity.remove();
                    }

                    section.set(key, null);
                    saveCache();
                }
            }
        }
    }
    

}
