// Stand-ins for the game's packets.
package net.minecraft.server;

public class Packets {

    public static class PacketPlayInUseEntity {
    }

    public static class PacketPlayInSteerVehicle {
        public boolean jump;
        public boolean unmount;
    }

    public static class PacketPlayOutCamera {
        public int entityId;
    }

    public static class PacketPlayOutGameStateChange {
        public int reason;
        public float value;
    }
}
