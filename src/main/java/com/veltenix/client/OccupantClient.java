/*
 * Client-only entry point: the constructor offers the default config screen, hooks renderer and
 * model-layer registration onto the mod bus, and puts ClientFx's handlers on the game bus. Nothing
 * is built in the constructor itself; the renderer and layer are created later, when the mod bus
 * fires those registration events.
 */
package com.veltenix.client;

import com.veltenix.ModEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "occupant", dist = Dist.CLIENT)
public class OccupantClient {

    public OccupantClient(IEventBus modEventBus, ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, (IConfigScreenFactory) ConfigurationScreen::new);
        modEventBus.addListener(OccupantClient::registerRenderers);
        modEventBus.addListener(ModModelLayers::register);
        // Registering the class object rather than an instance means only its static
        // @SubscribeEvent methods are picked up.
        NeoForge.EVENT_BUS.register(ClientFx.class);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.OCCUPANT.get(), OccupantRenderer::new);
    }
}
