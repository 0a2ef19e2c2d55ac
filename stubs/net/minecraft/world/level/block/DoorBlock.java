// Stand-in for Minecraft's net.minecraft.world.level.block.DoorBlock.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public class DoorBlock extends Block {
    public static final Property<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    public static final Property<Boolean> OPEN = BlockStateProperties.OPEN;

    public DoorBlock(String name, float hardness, SoundType sound, Set<TagKey<Block>> tags) {
        super(name, hardness, PARTIAL, sound, tags);
        with(HALF, DoubleBlockHalf.LOWER).with(OPEN, false);
    }

    public static boolean isWoodenDoor(BlockState state) {
        return state.getBlock() instanceof DoorBlock && state.is(BlockTags.WOODEN_DOORS);
    }

    /**
     * An open door has no collision here, where the game keeps a thin panel along its side.
     */
    @Override
    public boolean collides(BlockState state) { return !state.getValue(OPEN); }

    /** Sets OPEN on this half and on the other half above or below. */
    public void setOpen(Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        // No sound or game event, unlike the game's door.
        if (!state.is(this) || state.getValue(OPEN) == open) return;
        level.setBlock(pos, state.setValue(OPEN, open), 10);
        BlockPos other = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
        BlockState otherState = level.getBlockState(other);
        if (otherState.is(this)) level.setBlock(other, otherState.setValue(OPEN, open), 10);
    }
}
