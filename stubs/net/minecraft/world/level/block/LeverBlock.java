// Stand-in for Minecraft's net.minecraft.world.level.block.LeverBlock.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class LeverBlock extends Block {
    public LeverBlock(String name) {
        super(name, 0.5f, NONE, SoundType.STONE, Set.of());
        with(BlockStateProperties.POWERED, false);
    }

    /** Toggles POWERED. */
    public void pull(BlockState state, Level level, BlockPos pos, Player player) {
        // Powers no neighbors here, since this setBlock sends no updates.
        level.setBlock(pos, state.setValue(BlockStateProperties.POWERED, !state.getValue(BlockStateProperties.POWERED)), 3);
    }
}
