// Replacement for TinyProtocol over the players' netty channels.
package com.comphenix.tinyprotocol;

import io.netty.channel.*;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class TinyProtocol {

    private final String handlerName = "tiny-" + System.identityHashCode(this);

    /**
     * Unlike TinyProtocol, which hooks the server and players logging in, this stub ignores the
     * plugin and injects only through injectPlayer.
     */
    public TinyProtocol(Plugin plugin) {
    }

    public Object onPacketInAsync(Player sender, Channel channel, Object packet) {
        return packet;
    }

    public void injectPlayer(Player player) {
        if (player.channel.pipeline().get(handlerName) == null) {
            player.channel.pipeline().addLast(handlerName, new ChannelInboundHandlerAdapter() {
                @Override
                public void channelRead(ChannelHandlerContext context, Object packet) {
                    Object passed = onPacketInAsync(player, context.channel(), packet);
                    if (passed != null) {
                        context.fireChannelRead(passed);
                    }
                }
            });
        }
    }

    public void uninjectPlayer(Player player) {
        player.channel.pipeline().remove(handlerName);
    }

    public void sendPacket(Player player, Object packet) {
        System.out.println("Packet to " + player.getName() + ": " + Server.describe(packet));
        player.channel.writeAndFlush(packet);
    }
}
