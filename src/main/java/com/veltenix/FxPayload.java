/*
 * Defines the network message for an effect: an int kind, with 0 (METER) and 1 (BROADCAST) named
 * here, plus a string whose use depends on the kind.
 */
package com.veltenix;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** The mod's effect message: a kind and a string of data. */
public record FxPayload(int kind, String data) implements CustomPacketPayload {

    public static final int METER = 0;
    public static final int BROADCAST = 1;

    public static final Type<FxPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("occupant", "fx"));

    /**
     * Writes kind as a variable-length int and then data as a UTF-8 string, and reads them back in
     * the same order into the constructor.
     */
    public static final StreamCodec<ByteBuf, FxPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, FxPayload::kind,
            ByteBufCodecs.STRING_UTF8, FxPayload::data,
            FxPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
