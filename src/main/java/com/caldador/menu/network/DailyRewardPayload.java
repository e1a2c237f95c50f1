/*
 * Server-to-client packet carrying the daily reward preview as JSON and whether the player can
 * claim today.
 */
package com.caldador.menu.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record DailyRewardPayload(String json, boolean canClaim) implements CustomPacketPayload {
    public static final Type<DailyRewardPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("caldador_menu", "daily_reward"));

    /**
     * Fields are written in record order, json then canClaim, and the codec order must match the
     * constructor's parameter order; decoding rejects JSON over the 262144 string limit.
     */
    public static final StreamCodec<ByteBuf, DailyRewardPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.stringUtf8(262144), DailyRewardPayload::json,
            ByteBufCodecs.BOOL, DailyRewardPayload::canClaim,
            DailyRewardPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
