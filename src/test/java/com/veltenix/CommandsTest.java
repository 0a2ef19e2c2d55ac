package com.veltenix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;

class CommandsTest extends HostTest {
    /** stage N sets the stage and says so; 5 is out of the argument's range. */
    @Test
    void stageSetsTheStageWithinRange() {
        assertEquals("Stage is now 3.", host.run("occupant stage 3"));
        assertEquals(3, Memory.stage(host.dev));
        assertEquals("Integer must not be more than 4, found 5", host.run("occupant stage 5"));
        assertEquals(3, Memory.stage(host.dev));
    }

    /** teach makes the escape learned, and never lowers a higher count. */
    @Test
    void teachMarksTheEscapeLearned() {
        Memory.of(host.dev).escapes[Memory.Escape.STEALTH.ordinal()] = 3;
        assertEquals("It now knows: you went into the water.", host.run("occupant teach water"));
        host.run("occupant teach stealth");
        String status = host.run("occupant status");
        assertTrue(status.contains("\n  water: 1  [LEARNED]\n"), status);
        assertTrue(status.contains("\n  stealth: 3  [LEARNED]"), status);
    }

    /** forget drops the memory, the session state and the Occupant; one Occupant at a time. */
    @Test
    void forgetDropsMemoryStateAndOccupant() {
        Memory.of(host.dev).kills = 2;
        Mind.comeBackLater(host.dev);
        BlockPos spot = new BlockPos(0, 65, 30);
        assertTrue(Mind.send(host.dev, spot, Occupant.Mode.WATCH, false));
        Occupant it = host.occupant();
        assertFalse(Mind.send(host.dev, spot, Occupant.Mode.HUNT, false));
        assertEquals("It has forgotten you. (For now.)", host.run("occupant forget"));
        assertTrue(it.isRemoved());
        assertEquals(0, Memory.of(host.dev).kills);
        assertEquals(-1, Mind.state(host.dev).returnAt);
    }
}
