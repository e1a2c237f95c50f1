// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar: declares payloads with their codec and handler.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** The version is what two builds of a mod compare when they connect; with one build on both sides it is not checked. */
    public PayloadRegistrar(String version) {
    }

    /** A payload the client sends and the server handles. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        // Minecraft's playToServer and playToClient take a codec over RegistryFriendlyByteBuf,
        // while this stub accepts only codecs that read plain ByteBuf.
        NetworkRegistry.register(new NetworkRegistry.Entry<>(type, codec, handler), true);
        return this;
    }

    /** A payload the server sends and the client handles. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.register(new NetworkRegistry.Entry<>(type, codec, handler), false);
        return this;
    }
}
