/*
 * Registers two items under the "occupant" namespace: a remnant that stacks to 16, and a single
 * effigy backed by EffigyItem. Each is added to a vanilla creative tab when that tab's contents
 * are built.
 */
package com.veltenix;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("occupant");

    public static final DeferredItem<Item> REMNANT = ITEMS.registerSimpleItem("remnant",
            new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON));

    public static final DeferredItem<EffigyItem> EFFIGY = ITEMS.registerItem("effigy", EffigyItem::new,
            new Item.Properties().stacksTo(1).rarity(Rarity.RARE));

    /**
     * This runs once per tab being built, so each check adds its item only to its own tab.
     */
    static void onCreativeTab(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) event.accept(REMNANT);
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) event.accept(EFFIGY);
    }

    private ModItems() { }
}
