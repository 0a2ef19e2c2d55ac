// Stand-in for Minecraft's net.minecraft.world.level.block.ButtonBlock.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class ButtonBlock extends Block {
    public ButtonBlock(String name) {
        super(name, 0.5f, NONE, SoundType.STONE, Set.of());
        with(BlockStateProperties.POWERED, false);
    }

    /** Sets POWERED. */
    public void press(BlockState state, Level level, BlockPos pos, Player player) {
        // Stays powered; the game's button releases after a delay and clicks.
        level.setBlock(pos, state.setValue(BlockStateProperties.POWERED, true), 3);
    }
}
