package com.veltenix;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Blocks changed for a while and restored after the configured number of seconds.
 */
public final class TempBlocks {

    /**
     * until is counted in this class's own ticks, not in world game time.
     */
    private record Entry(ServerLevel level, BlockPos pos, BlockState original,
                         BlockState placed, long until) {}

    private static final List<Entry> ENTRIES = new ArrayList<>();
    /**
     * This counter only moves when tick() is called. Without those calls, nothing is ever
     * restored.
     */
    private static long tick;

    /** Change a block for a while, remembering what to restore. */
    public static boolean place(ServerLevel level, BlockPos pos, BlockState state) {
        // A position holds one entry at a time. A second place while it is held returns false and
        // leaves the block unchanged.
        for (Entry e : ENTRIES) {
            if (e.level() == level && e.pos().equals(pos)) {
                return false;
            }
        }
        // For example, 30 seconds placed at tick 100 expires at tick 700.
        ENTRIES.add(new Entry(level, pos.immutable(), level.getBlockState(pos), state,
                tick + Config.RESTORE_SECONDS.get() * 20L));
        // Flag 3 updates the neighbouring blocks and sends the change to clients.
        level.setBlock(pos, state, 3);
        return true;
    }

    static void tick() {
        tick++;
        ENTRIES.removeIf(e -> {
            if (tick < e.until()) {
                return false;
            }
            undo(e);
            return true;
        });
    }

    static void restoreAll() {
        ENTRIES.forEach(TempBlocks::undo);
        ENTRIES.clear();
    }

    /**
     * Only the block type is compared, so the original is still restored if the placed block has
     * since changed state.
     */
    private static void undo(Entry e) {
        // If something else has since changed the block, leave it.
        if (e.level().getBlockState(e.pos()).is(e.placed().getBlock())) {
            e.level().setBlock(e.pos(), e.original(), 3);
        }
    }

    private TempBlocks() {}
}
