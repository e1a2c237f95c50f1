/*
 * Client-to-server request naming an action, with an integer index and a free-form text argument;
 * ModNetwork dispatches on the action name.
 */
package com.caldador.menu.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MenuActionPayload(String action, int index, String data) implements CustomPacketPayload {
    public static final Type<MenuActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("caldador_menu", "menu_action"));

    /**
     * action uses the default string limit, index is a variable-length int so small values take
     * one byte, and data is capped at 131072; numeric arguments such as message ids travel as text
     * in data.
     */
    public static final StreamCodec<ByteBuf, MenuActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, MenuActionPayload::action,
            ByteBufCodecs.VAR_INT, MenuActionPayload::index,
            ByteBufCodecs.stringUtf8(131072), MenuActionPayload::data,
            MenuActionPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
