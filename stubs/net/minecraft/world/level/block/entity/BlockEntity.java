// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BlockEntity {
    protected final BlockPos pos;

    public BlockEntity(BlockPos pos) { this.pos = pos; }

    /**
     * Does nothing here; in Minecraft it marks the block entity's chunk as needing a save.
     */
    public void setChanged() { }
}
