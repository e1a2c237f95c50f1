/*
 * Server-to-client packet carrying the menu configuration as JSON, an integer openMode and an edit
 * permission flag.
 */
package com.caldador.menu.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MenuStatePayload(String json, int openMode, boolean canEdit) implements CustomPacketPayload {
    public static final Type<MenuStatePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("caldador_menu", "menu_state"));

    /**
     * Written as json, openMode, canEdit, matching the constructor order; VAR_INT keeps small
     * openMode values to one byte, and the JSON may be up to the 2097152 limit.
     */
    public static final StreamCodec<ByteBuf, MenuStatePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.stringUtf8(2097152), MenuStatePayload::json,
            ByteBufCodecs.VAR_INT, MenuStatePayload::openMode,
            ByteBufCodecs.BOOL, MenuStatePayload::canEdit,
            MenuStatePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
