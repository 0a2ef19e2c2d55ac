// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: a block and its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(Block block, Map<Property<?>, Object> values) {
    public Block getBlock() { return block; }

    public boolean is(Block b) { return block == b; }

    public boolean is(TagKey<Block> tag) { return block.hasTag(tag); }

    public boolean isAir() { return block == Blocks.AIR; }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) {
        if (!hasProperty(property)) throw new IllegalArgumentException("No property " + property.name() + " on " + block);
        return (T) values.get(property);
    }

    public <T> BlockState setValue(Property<T> property, T value) {
        getValue(property);
        Map<Property<?>, Object> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, Map.copyOf(changed));
    }

    /**
     * Only a full block or nothing, unlike Minecraft's shaped collision boxes.
     */
    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return block.collides(this) ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    /**
     * Ignores the face and position; Minecraft tests that face's shape.
     */
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) { return block.isCube(); }

    /**
     * Every fluid block reads as water here.
     */
    public FluidState getFluidState() { return block.isFluid() ? FluidState.WATER : FluidState.EMPTY; }

    public float getDestroySpeed(Level level, BlockPos pos) { return block.hardness(); }

    public SoundType getSoundType(Level level, BlockPos pos, Entity entity) { return block.soundType(); }

    public int getLightEmission() { return block.lightEmission(this); }

    @Override
    public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
