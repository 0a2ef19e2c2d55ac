// Stand-in for Minecraft's net.minecraft.world.item.ItemStack.
package net.minecraft.world.item;

/**
 * Holds only an item and a count, with no data components or stack size cap.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }

    public void shrink(int n) { count -= n; }

    /** Takes up to n off this stack into a new one. */
    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        count -= taken;
        return new ItemStack(item, taken);
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
