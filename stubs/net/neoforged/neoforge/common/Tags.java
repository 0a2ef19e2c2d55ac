// Stand-in for NeoForge's net.neoforged.neoforge.common.Tags.
package net.neoforged.neoforge.common;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class Tags {
    public static final class Blocks {
        public static final TagKey<Block> GLASS_BLOCKS = TagKey.of("c", "glass_blocks");
        public static final TagKey<Block> GLASS_PANES = TagKey.of("c", "glass_panes");

        private Blocks() { }
    }

    private Tags() { }
}
