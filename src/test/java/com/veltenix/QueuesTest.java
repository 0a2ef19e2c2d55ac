/*
 * Checks two queues driven by host ticks: Later runs jobs after a delay counted in ticks, and
 * TempBlocks records block changes and puts them back later.
 */
package com.veltenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

class QueuesTest extends HostTest {
    /** Later: jobs run by delay, zero or less on the next tick, one scheduled by a job in a later pass, the rest past a failing one. */
    @Test
    void laterRunsJobsInDelayOrderPastAFailingOne() {
        // Delays 1, 0, -4 and -1 are all due on the first tick, and they run in the order they
        // were added, so one comes before zero. The failing job does not stop minus. inner, added
        // during that pass, waits for the next tick, and three runs on the third.
        List<String> ran = new ArrayList<>();
        Later.run(3, () -> ran.add("three"));
        Later.run(1, () -> ran.add("one"));
        Later.run(0, () -> {
            ran.add("zero");
            Later.run(0, () -> ran.add("inner"));
        });
        Later.run(-4, () -> { throw new IllegalStateException("failing job"); });
        Later.run(-1, () -> ran.add("minus"));
        host.tick(1);
        assertEquals(List.of("one", "zero", "minus"), ran);
        host.tick(2);
        assertEquals(List.of("one", "zero", "minus", "inner", "three"), ran);
    }

    /** TempBlocks: one entry a position; restored after restoreSeconds, unless changed since. */
    @Test
    void tempBlocksHoldOnePositionOnceAndRestoreOnlyWhatTheyPlaced() {
        host.dev.setGameMode(GameType.CREATIVE);
        BlockPos torch = new BlockPos(5, 65, 5), lantern = new BlockPos(6, 65, 5);
        host.set(5, 65, 5, Blocks.TORCH);
        host.set(6, 65, 5, Blocks.LANTERN);
        assertTrue(TempBlocks.place(host.level, torch, Blocks.AIR.defaultBlockState()));
        // A second place at the same position is refused, and the first entry stays.
        assertFalse(TempBlocks.place(host.level, torch, Blocks.GLASS.defaultBlockState()));
        TempBlocks.place(host.level, lantern, Blocks.AIR.defaultBlockState());
        // The lantern spot is changed after placing, so it is still stone when the torch comes
        // back.
        host.set(6, 65, 5, Blocks.STONE);
        // One tick short of restoreSeconds the torch is still gone.
        host.tick(Config.RESTORE_SECONDS.get() * 20 - 1);
        assertTrue(host.level.getBlockState(torch).isAir());
        host.tick(1);
        assertTrue(host.level.getBlockState(torch).is(Blocks.TORCH));
        assertTrue(host.level.getBlockState(lantern).is(Blocks.STONE));
    }
}
