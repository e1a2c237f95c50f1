/*
 * Server-to-client packet with the mail state as JSON, whether the player may edit mail, and an
 * open flag, which the mail_open action sends as true.
 */
package com.caldador.menu.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MailStatePayload(String json, boolean canEdit, boolean open) implements CustomPacketPayload {
    public static final Type<MailStatePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("caldador_menu", "mail_state"));

    /**
     * Encodes json, canEdit and open in that order, matching the constructor; the JSON string may
     * be up to the 2097152 limit, larger than the daily reward preview allows.
     */
    public static final StreamCodec<ByteBuf, MailStatePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.stringUtf8(2097152), MailStatePayload::json,
            ByteBufCodecs.BOOL, MailStatePayload::canEdit,
            ByteBufCodecs.BOOL, MailStatePayload::open,
            MailStatePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
