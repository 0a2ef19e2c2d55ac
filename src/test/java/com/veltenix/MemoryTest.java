/*
 * Checks Memory's per-player notes: every field must come back after the host stops and starts
 * again on the same directory, the stage must follow days, encounters, kills and bonus within 0 to
 * 4, and the note lists must stay bounded. The save is one Java-serialized CompoundTag holding a
 * "players" compound, so a test can edit it between the stop and the restart.
 */
package com.veltenix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

class MemoryTest extends HostTest {
    /** Every note survives a restart; a corrupt player key in the save is skipped. */
    @Test
    void notesSurviveARestart() throws Exception {
        host.level.setDayTime(48000);
        host.run("occupant stage 3");
        host.run("occupant teach water");
        Memory.Notes n = Memory.of(host.dev);
        n.bed = new BlockPos(-3, 65, 7);
        n.noteDoor(new BlockPos(-20, 65, -30));
        n.noteHaunt(new BlockPos(-100, 65, 200));
        n.noteHide(new BlockPos(5, 65, -9));
        n.kills = 2;
        n.grudge = n.ended = true;
        n.encounters = 5;
        host.stop();
        Path file = dir.resolve("world/data/occupant_memory.dat");
        CompoundTag tag;
        try (var in = new ObjectInputStream(Files.newInputStream(file))) { tag = (CompoundTag) in.readObject(); }
        // A key that is not a UUID; the restart must skip it and still load the real player's
        // entry, or the comparison below fails.
        tag.getCompound("players").put("not-a-uuid", new CompoundTag());
        try (var out = new ObjectOutputStream(Files.newOutputStream(file))) { out.writeObject(tag); }
        host = new Host(dir);
        // escapes is an array, so it is compared through its string form; the other fields compare
        // by equals inside the list.
        Function<Memory.Notes, List<Object>> all = x -> List.of(x.firstDay, x.bed, x.doors, x.haunts, x.hides,
                Arrays.toString(x.escapes), x.kills, x.grudge, x.ended, x.encounters, x.stageBonus);
        assertEquals(all.apply(n), all.apply(Memory.of(host.dev)));
    }

    /** A restart on the same world keeps the day, and with it a stage earned by days. */
    @Test
    void aRestartKeepsTheDayAndTheStageItGave() throws Exception {
        Memory.stage(host.dev);
        host.level.setDayTime(2 * 24000);
        assertEquals(2, Memory.stage(host.dev));
        host.stop();
        // Same directory again: the stage must stay 2 rather than count days from the restart.
        host = new Host(dir);
        assertEquals(2, Memory.stage(host.dev));
    }

    /** A hunt sent at stage 4 sets the stored stage back to 1. */
    @Test
    void huntAtStageFourSetsTheStageBackToOne() {
        host.run("occupant stage 4");
        host.run("occupant send hunt");
        assertEquals(1, Memory.stage(host.dev));
    }

    /** Stage: days since first contact (reset when the clock goes back) plus encounters / 4, kills and bonus, clamped to 0-4. */
    @Test
    void stageAddsDaysEncountersKillsAndBonusWithinZeroToFour() {
        Memory.Notes n = Memory.of(host.dev);
        // Trace: first contact is fixed at day 2, so stage 0. The last tick of day 4 gives 2 days.
        // 7 encounters add 7/4 = 1, making 3, and a kill makes 4. Going back to day 1 resets first
        // contact, so 0 + 1 + 1 = 2. Day 9 gives 8 + 1 + 1 = 10, clamped to 4. A bonus of -9
        // leaves 1, and -20 gives -10, clamped to 0.
        host.level.setDayTime(48000);
        assertEquals(0, Memory.stage(host.dev));
        host.level.setDayTime(4 * 24000 + 23999);
        assertEquals(2, Memory.stage(host.dev));
        n.encounters = 7;
        assertEquals(3, Memory.stage(host.dev));
        n.kills = 1;
        assertEquals(4, Memory.stage(host.dev));
        host.level.setDayTime(24000);
        assertEquals(2, Memory.stage(host.dev));
        host.level.setDayTime(9 * 24000);
        assertEquals(4, Memory.stage(host.dev));
        n.stageBonus = -9;
        assertEquals(1, Memory.stage(host.dev));
        n.stageBonus = -20;
        assertEquals(0, Memory.stage(host.dev));
    }

    /** Notes: haunts keyed by chunk for negative x/z, doors (24) and haunts (64) keep the most used, hides cluster within 4 blocks, at most 8. */
    @Test
    void notesPackTrimAndClusterTheirEntries() {
        Memory.Notes n = Memory.of(host.dev);
        for (int i = 0; i < 2; i++) {
            // (40, 65, -17) lies in chunk (2, -2) because -17 rounds down to chunk -2, and the
            // favourite is reported as that chunk's centre (40, 64, -24). It and the door (3, 65,
            // 3) get two uses each.
            n.noteHaunt(new BlockPos(40, 65, -17));
            n.noteDoor(new BlockPos(3, 65, 3));
        }
        // 70 single-use haunts, each in a new chunk, and 70 single-use doors overflow the caps of
        // 64 and 24; trimming keeps the twice-used entries, which stay the favourites.
        for (int i = 0; i < 70; i++) {
            n.noteHaunt(new BlockPos(i * 16 - 500, 65, 300));
            n.noteDoor(new BlockPos(i, 65, -5));
        }
        assertEquals(List.of(64, 24, new BlockPos(40, 64, -24), new BlockPos(3, 65, 3)),
                List.of(n.haunts.size(), n.doors.size(), n.favouriteHaunt(), n.favouriteDoor()));
        n.noteHide(new BlockPos(0, 65, 0));
        // Three blocks from the first hide, so it takes that hide's place; the next one is 4 away
        // and stays a separate entry.
        n.noteHide(new BlockPos(0, 65, 3));
        n.noteHide(new BlockPos(0, 65, 7));
        assertEquals(List.of(new BlockPos(0, 65, 3), new BlockPos(0, 65, 7)), n.hides);
        // Ten hides 10 blocks apart bring the list to 12; only the 8 newest, x = 20 to 90, remain.
        for (int i = 0; i < 10; i++) n.noteHide(new BlockPos(i * 10, 65, 50));
        assertEquals(IntStream.range(2, 10).mapToObj(i -> new BlockPos(i * 10, 65, 50)).toList(), n.hides);
    }
}
