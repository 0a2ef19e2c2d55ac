// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: encodes, decodes and hands to the handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /**
     * Unlike NeoForge, which sends the payload to the client and runs its handler there, this stub
     * round-trips it through the codec and calls the handler at once on the calling thread.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        deliver(player, payload);
        for (CustomPacketPayload p : more) deliver(player, p);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(ServerPlayer player, T payload) {
        PayloadRegistrar.Channel<T> channel = (PayloadRegistrar.Channel<T>) PayloadRegistrar.TO_CLIENT.get(payload.type().id());
        if (channel == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        ByteBuf buffer = Unpooled.buffer();
        channel.codec().encode(buffer, payload);
        T received = channel.codec().decode(buffer);
        player.connection.send(new ClientboundCustomPayloadPacket(received));
        channel.handler().handle(received, Runnable::run);
    }

    private PacketDistributor() { }
}
