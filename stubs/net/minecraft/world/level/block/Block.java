// Stand-in for Minecraft's net.minecraft.world.level.block.Block: hardness, shape, light, sound and tags.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private static final List<Block> IDS = new ArrayList<>();
    /** Shapes: no collision, a partial collision box, a full cube. */
    public static final int NONE = 0, PARTIAL = 1, CUBE = 2;

    final String name;
    final float hardness;
    final int shape;
    final SoundType sound;
    final Set<TagKey<Block>> tags;
    int light;
    boolean fluid;
    boolean container;
    private final Map<Property<?>, Object> defaults = new HashMap<>();
    private BlockState defaultState;

    public Block(String name, float hardness, int shape, SoundType sound, Set<TagKey<Block>> tags) {
        this.name = name;
        this.hardness = hardness;
        this.shape = shape;
        this.sound = sound;
        this.tags = tags;
        IDS.add(this);
    }

    <T> Block with(Property<T> property, T value) {
        defaults.put(property, value);
        return this;
    }

    public BlockState defaultBlockState() {
        if (defaultState == null) defaultState = new BlockState(this, Map.copyOf(defaults));
        return defaultState;
    }

    /**
     * One id per block, shared by all its states, where the game gives each state its own id.
     */
    public static int getId(BlockState state) { return IDS.indexOf(state.getBlock()); }

    public boolean hasTag(TagKey<Block> tag) { return tags.contains(tag); }

    public float hardness() { return hardness; }

    public SoundType soundType() { return sound; }

    public boolean isFluid() { return fluid; }

    public boolean hasContainer() { return container; }

    /** Sturdy top face: full cubes only. */
    public boolean isCube() { return shape == CUBE; }

    public boolean collides(BlockState state) { return shape != NONE; }

    public int lightEmission(BlockState state) {
        return state.hasProperty(BlockStateProperties.LIT) && !state.getValue(BlockStateProperties.LIT) ? 0 : light;
    }

    @Override
    public String toString() { return name; }
}
