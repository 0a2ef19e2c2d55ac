// Stand-in for Minecraft's net.minecraft.tags.BlockTags.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> CAMPFIRES = TagKey.of("minecraft", "campfires");
    public static final TagKey<Block> CANDLES = TagKey.of("minecraft", "candles");
    public static final TagKey<Block> FENCES = TagKey.of("minecraft", "fences");
    public static final TagKey<Block> FENCE_GATES = TagKey.of("minecraft", "fence_gates");
    public static final TagKey<Block> TRAPDOORS = TagKey.of("minecraft", "trapdoors");
    public static final TagKey<Block> LEAVES = TagKey.of("minecraft", "leaves");
    public static final TagKey<Block> WOODEN_DOORS = TagKey.of("minecraft", "wooden_doors");

    private BlockTags() { }
}
