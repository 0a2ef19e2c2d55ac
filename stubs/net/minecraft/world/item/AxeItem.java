// Stand-in for Minecraft's net.minecraft.world.item.AxeItem.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Properties properties) { super(properties); }
}
