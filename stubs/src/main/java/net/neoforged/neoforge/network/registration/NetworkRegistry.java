// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.NetworkRegistry: the registered payloads, and the connection.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * The connection joins the local client's player and its player on the integrated server: the launcher opens it with
 * {@link #connect} and closes it with {@link #disconnect}.
 */
public final class NetworkRegistry {
    public record Entry<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private static final Map<ResourceLocation, Entry<?>> TO_SERVER = new HashMap<>();
    private static final Map<ResourceLocation, Entry<?>> TO_CLIENT = new HashMap<>();
    private static ServerPlayer serverSide;
    private static Player clientSide;

    private NetworkRegistry() {
    }

    public static synchronized void connect(ServerPlayer serverPlayer, Player clientPlayer) {
        serverSide = serverPlayer;
        clientSide = clientPlayer;
    }

    public static synchronized void disconnect() {
        serverSide = null;
        clientSide = null;
    }

    /** The connected player on the server, or null. */
    public static synchronized ServerPlayer serverSide() {
        return serverSide;
    }

    /** The connected player on the client, or null. */
    public static synchronized Player clientSide() {
        return clientSide;
    }

    /** The payload registered for that direction under the id; one that is not is an error. */
    public static synchronized Entry<?> entry(ResourceLocation id, boolean toServer) {
        Entry<?> entry = (toServer ? TO_SERVER : TO_CLIENT).get(id);
        if (entry == null) {
            throw new IllegalStateException("Payload " + id + " is not registered to be sent to the "
                    + (toServer ? "server" : "client"));
        }
        return entry;
    }

    static synchronized void register(Entry<?> entry, boolean toServer) {
        ResourceLocation id = entry.type().id();
        if (TO_SERVER.containsKey(id) || TO_CLIENT.containsKey(id)) {
            throw new IllegalStateException("Duplicate payload type " + id);
        }
        (toServer ? TO_SERVER : TO_CLIENT).put(id, entry);
    }

    public static synchronized void clearPayloads() {
        TO_SERVER.clear();
        TO_CLIENT.clear();
    }
}
