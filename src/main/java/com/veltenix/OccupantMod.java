/*
 * Wires the mod into the loader when it is constructed. The item, entity and sound registers join
 * the mod bus, as do the attribute, creative-tab and payload listeners. The Events class and the
 * command listener join the game bus, and the common config spec is registered with the container.
 */
package com.veltenix;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

/** The mod's entry: registers what the other classes offer, on the mod bus and the game bus. */
@Mod("occupant")
public final class OccupantMod {

    public static final Logger LOGGER = LoggerFactory.getLogger("occupant");

    public OccupantMod(IEventBus modEventBus, ModContainer container) {
        ModItems.ITEMS.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        modEventBus.addListener(ModEntities::onAttributes);
        modEventBus.addListener(ModItems::onCreativeTab);
        modEventBus.addListener(Net::register);
        NeoForge.EVENT_BUS.register(Events.class);
        NeoForge.EVENT_BUS.addListener(ModCommands::register);
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
