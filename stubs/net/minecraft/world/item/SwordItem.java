// Stand-in for Minecraft's net.minecraft.world.item.SwordItem.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Properties properties) { super(properties); }
}
