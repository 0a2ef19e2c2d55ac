/*
 * Checks when Mind thinks and what it sends. The tests cover the timing of thoughts by stage, a
 * grudge or a delayed return bringing a hunt only in the dark, and the players it must leave
 * alone. Before each test every cooldown key except hunt is pushed to Long.MAX_VALUE, so a hunt is
 * the only thing that can be picked.
 */
package com.veltenix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.world.level.GameType;

class MindTest extends HostTest {
    Mind.State s;

    @BeforeEach
    void onlyHuntCanHappen() {
        s = Mind.state(host.dev);
        // hunt is absent from the list, so its cooldown is the only one that can lapse.
        for (String key : "watch stalk behind footsteps chest hum inhale knock scratch door lights fiddle ransack peer ambush".split(" ")) s.cooldowns.put(key, Long.MAX_VALUE);
    }

    /** The first thought after 30 s, then every thinkSeconds +/-50%, picked by the stage's weights; gap and cooldown count from when it left. */
    @Test
    void thoughtsComeOnTimeByTheStageWeights() {
        // nextThink counts down once a tick: after 599 of the first 600 ticks (30 s) it is at 1.
        host.tick(599);
        assertEquals(1, s.nextThink);
        host.level.setDayTime(13000);
        Memory.setStage(host.dev, 3);
        int min = 9999, max = 0;
        // Forcing nextThink to 1 makes each tick think and draw a new delay. The 200 draws must
        // fall within 600 to 1800 ticks and come near both ends, and stage 3 brings no hunt in any
        // of them.
        for (int i = 0; i < 200; i++) {
            host.tick(1);
            min = Math.min(min, s.nextThink);
            max = Math.max(max, s.nextThink);
            s.nextThink = 1;
        }
        assertTrue(min >= 600 && min < 700 && max > 1700 && max <= 1800, min + " " + max);
        assertNull(host.occupant());
        Memory.setStage(host.dev, 4);
        for (int i = 0; i < 50 && host.occupant() == null; i++) {
            s.nextThink = 1;
            host.tick(1);
        }
        assertEquals(Occupant.Mode.HUNT, host.occupant().mode());
        // While the occupant is out, nextThink stays where it was.
        int next = s.nextThink;
        host.tick(20);
        assertEquals(next, s.nextThink);
        host.occupant().discard();
        host.tick(1);
        s.nextThink = 1;
        // Time is read after the tick that notices the discard: the quiet gap ends 1200 ticks
        // later and the hunt cooldown 6000 ticks later.
        long left = host.level.getGameTime();
        assertEquals(left + 1200, s.quietUntil);
        assertEquals(left + 6000, s.cooldowns.get("hunt"));
        // nextThink reaches 0, but no thought comes before quietUntil; the tick that reaches it
        // thinks and draws a fresh delay of at least 600.
        host.tick(1199);
        assertEquals(0, s.nextThink);
        host.tick(1);
        assertTrue(s.nextThink >= 600);
    }

    /** A grudge brings a hunt once it is dark; a flee's return comes 2-4 minutes later, in the dark. */
    @Test
    void grudgeAndReturnHuntInTheDark() {
        Memory.Notes n = Memory.of(host.dev);
        n.grudge = true;
        s.nextThink = 1;
        // Before the clock is set to 13000 the grudge is kept and nothing is sent.
        host.tick(1);
        assertTrue(n.grudge);
        host.level.setDayTime(13000);
        s.nextThink = 1;
        host.tick(1);
        assertFalse(n.grudge);
        assertEquals(Occupant.Mode.HUNT, host.occupant().mode());
        Mind.forget(host.dev);
        s = Mind.state(host.dev);
        // forget gives a new State; nextThink is set far off so that only the return can bring a
        // hunt.
        s.nextThink = 99999;
        long now = host.level.getGameTime();
        Mind.comeBackLater(host.dev);
        long due = s.returnAt - now;
        assertTrue(due >= 2400 && due < 4800, "" + due);
        // One tick short of returnAt nothing comes. Past it, daylight still holds the hunt back,
        // and the first dark tick sends it and sets returnAt to -1.
        host.tick((int) due - 1);
        assertNull(host.occupant());
        host.level.setDayTime(0);
        host.tick(5);
        assertNull(host.occupant());
        host.level.setDayTime(13000);
        host.tick(1);
        assertEquals(Occupant.Mode.HUNT, host.occupant().mode());
        assertEquals(-1, s.returnAt);
        assertEquals("hunt", s.currentKey);
    }

    /** Nothing happens to creative or spectating players, nor once it has ended. */
    @Test
    void nothingForCreativeSpectatorsOrTheEnded() {
        Memory.Notes n = Memory.of(host.dev);
        n.grudge = true;
        host.level.setDayTime(13000);
        s.nextThink = 1;
        // Creative and spectator players get nothing even with a grudge in the dark, and a
        // survival player is kept out by ended; in every case the grudge stays set.
        for (GameType mode : new GameType[] {GameType.CREATIVE, GameType.SPECTATOR, GameType.SURVIVAL}) {
            host.dev.setGameMode(mode);
            n.ended = mode == GameType.SURVIVAL;
            host.tick(1);
            assertNull(host.occupant());
            assertTrue(n.grudge);
        }
        n.ended = false;
        host.tick(1);
        assertNotNull(host.occupant());
    }
}
