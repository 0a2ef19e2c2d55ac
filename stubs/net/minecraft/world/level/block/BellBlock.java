// Stand-in for Minecraft's net.minecraft.world.level.block.BellBlock.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public class BellBlock extends Block {
    public BellBlock(String name) { super(name, 5f, PARTIAL, SoundType.STONE, Set.of()); }

    /** Plays the bell sound. */
    public boolean attemptToRing(Level level, BlockPos pos, Direction direction) {
        // Skips the game's check on the struck side and the bell's swing.
        level.playSound(null, pos, SoundEvents.BELL_BLOCK, SoundSource.BLOCKS, 2f, 1f);
        return true;
    }
}
