// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the blocks the mod and its tests name.
package net.minecraft.world.level.block;

import static net.minecraft.world.level.block.Block.CUBE;
import static net.minecraft.world.level.block.Block.NONE;
import static net.minecraft.world.level.block.Block.PARTIAL;

import java.util.Set;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.common.Tags;

public final class Blocks {
    public static final Block AIR = block("air", 0, NONE, SoundType.STONE);
    public static final Block STONE = block("stone", 1.5f, CUBE, SoundType.STONE);
    public static final Block GLASS = block("glass", 0.3f, CUBE, SoundType.GLASS, Tags.Blocks.GLASS_BLOCKS);
    public static final Block GLASS_PANE = block("glass_pane", 0.3f, PARTIAL, SoundType.GLASS, Tags.Blocks.GLASS_PANES);
    public static final Block WATER = block("water", 100f, NONE, SoundType.STONE);
    public static final Block OAK_DOOR = new DoorBlock("oak_door", 3f, SoundType.WOOD, Set.of(BlockTags.WOODEN_DOORS));
    /**
     * Stone sounds here, where the game's iron door sounds as metal.
     */
    public static final Block IRON_DOOR = new DoorBlock("iron_door", 5f, SoundType.STONE, Set.of());
    public static final Block CHEST = block("chest", 2.5f, PARTIAL, SoundType.WOOD);
    public static final Block TRAPPED_CHEST = block("trapped_chest", 2.5f, PARTIAL, SoundType.WOOD);
    public static final Block BARREL = block("barrel", 2.5f, CUBE, SoundType.WOOD);
    public static final Block TORCH = light(block("torch", 0, NONE, SoundType.WOOD), 14);
    public static final Block WALL_TORCH = light(block("wall_torch", 0, NONE, SoundType.WOOD), 14);
    public static final Block SOUL_TORCH = light(block("soul_torch", 0, NONE, SoundType.WOOD), 10);
    public static final Block SOUL_WALL_TORCH = light(block("soul_wall_torch", 0, NONE, SoundType.WOOD), 10);
    /**
     * Stone sounds here, where the game's lanterns use their own lantern sound type.
     */
    public static final Block LANTERN = light(block("lantern", 3.5f, PARTIAL, SoundType.STONE), 15);
    public static final Block SOUL_LANTERN = light(block("soul_lantern", 3.5f, PARTIAL, SoundType.STONE), 10);
    public static final Block CAMPFIRE = light(block("campfire", 2f, PARTIAL, SoundType.WOOD, BlockTags.CAMPFIRES), 15)
            .with(BlockStateProperties.LIT, true);
    public static final Block LEVER = new LeverBlock("lever");
    public static final Block STONE_BUTTON = new ButtonBlock("stone_button");
    public static final Block BELL = new BellBlock("bell");
    public static final Block NOTE_BLOCK = block("note_block", 0.8f, CUBE, SoundType.WOOD);

    static {
        WATER.fluid = true;
        CHEST.container = TRAPPED_CHEST.container = BARREL.container = true;
    }

    @SafeVarargs
    private static Block block(String name, float hardness, int shape, SoundType sound, TagKey<Block>... tags) {
        return new Block(name, hardness, shape, sound, Set.of(tags));
    }

    private static Block light(Block block, int level) {
        block.light = level;
        return block;
    }

    private Blocks() { }
}
