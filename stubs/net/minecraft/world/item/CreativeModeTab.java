// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

public class CreativeModeTab {
    private final List<ItemStack> displayItems = new ArrayList<>();

    /**
     * Returns the live list, which starts empty.
     */
    public List<ItemStack> getDisplayItems() { return displayItems; }
}
