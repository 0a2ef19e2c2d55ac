// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar: keeps codec and handler by type.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record Channel<T extends CustomPacketPayload>(String version, StreamCodec<? super ByteBuf, T> codec,
                                                         IPayloadHandler<T> handler) { }

    /** Server-to-client payloads by type id. */
    public static final Map<ResourceLocation, Channel<?>> TO_CLIENT = new HashMap<>();
    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        // Unlike NeoForge, every registrar here shares one static map, and registering an id again
        // replaces the earlier channel.
        TO_CLIENT.put(type.id(), new Channel<>(version, codec, handler));
        return this;
    }
}
