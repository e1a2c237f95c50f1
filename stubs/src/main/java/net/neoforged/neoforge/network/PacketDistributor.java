// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: sends a payload, written and read back with its codec, to the other side.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.main.Console;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** From the client to the server: handled as sent by the connected player; nothing happens when not connected. */
    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer sender = NetworkRegistry.serverSide();
        if (sender != null) {
            deliver(NetworkRegistry.entry(payload.type().id(), true), payload, sender);
        }
    }

    /** From the server to a player: the client handles it for the connected player; else "[to NAME] id (n bytes)" is printed. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        NetworkRegistry.Entry<?> entry = NetworkRegistry.entry(payload.type().id(), false);
        Player receiver = player == NetworkRegistry.serverSide() ? NetworkRegistry.clientSide() : null;
        int bytes = deliver(entry, payload, receiver);
        if (receiver == null) {
            Console.println("[to " + player.getGameProfile().getName() + "] " + payload.type().id()
                    + " (" + bytes + " bytes)");
        }
    }

    /** Writes and reads the payload; when there is a receiver, its side's handler gets the copy read. Answers the size. */
    private static <T extends CustomPacketPayload> int deliver(NetworkRegistry.Entry<T> entry, CustomPacketPayload payload,
            Player receiver) {
        ByteBuf buffer = Unpooled.buffer();
        try {
            entry.codec().encode(buffer, PacketDistributor.<T>cast(payload));
            int size = buffer.readableBytes();
            T received = entry.codec().decode(buffer);
            if (buffer.isReadable()) {
                throw new IllegalStateException("Payload " + entry.type().id() + " was larger than expected, found "
                        + buffer.readableBytes() + " bytes extra whilst reading");
            }
            if (receiver != null) {
                entry.handler().handle(received, () -> receiver);
            }
            return size;
        } finally {
            buffer.release();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T cast(CustomPacketPayload payload) {
        return (T) payload;
    }
}
