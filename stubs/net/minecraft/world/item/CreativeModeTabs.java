// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTabs.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = tab("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = tab("ingredients");

    private static ResourceKey<CreativeModeTab> tab(String name) {
        // Registers a bare tab with no title, icon or items.
        ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
        BuiltInRegistries.CREATIVE_MODE_TAB.register(key.location(), new CreativeModeTab());
        return key;
    }

    private CreativeModeTabs() { }
}
