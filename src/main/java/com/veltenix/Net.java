package com.veltenix;

import com.veltenix.client.FxHandler;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Networking: one server-to-client channel carries all screen effects. */
public final class Net {

    static void register(RegisterPayloadHandlersEvent event) {
        // Client and server must register the same version string. Change it whenever the
        // FxPayload codec changes.
        event.registrar("1")
                .playToClient(FxPayload.TYPE, FxPayload.STREAM_CODEC,
                        (payload, context) -> context.enqueueWork(() -> FxHandler.handle(payload)));
    }

    /**
     * kind selects what FxHandler does with data. Noise sends METER.
     */
    public static void fx(ServerPlayer player, int kind, String data) {
        PacketDistributor.sendToPlayer(player, new FxPayload(kind, data));
    }

    private Net() {}
}
