// Stand-in for Minecraft's net.minecraft.world.item.Items: the few the tests hold.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item BREAD = new Item(new Item.Properties());
    public static final Item BOW = new BowItem(new Item.Properties().stacksTo(1));

    private Items() { }
}
