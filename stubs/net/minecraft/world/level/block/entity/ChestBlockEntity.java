// Stand-in for Minecraft's net.minecraft.world.level.block.entity.ChestBlockEntity: 27 slots, for chests and barrels.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos) {
        super(pos);
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.length; }

    public ItemStack getItem(int slot) { return items[slot]; }

    /**
     * Unlike Minecraft, no loot table is unpacked and setChanged is not called when items are
     * taken.
     */
    public ItemStack removeItem(int slot, int count) {
        ItemStack taken = items[slot].split(count);
        if (items[slot].isEmpty()) items[slot] = ItemStack.EMPTY;
        return taken;
    }

    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
}
