/*
 * Sends the Occupant in each mode, through Mind.send or the send command, on a fresh test server.
 * It then ticks the world and checks where it stands, what it does when seen or approached, and
 * when it leaves. The send helper keeps one Occupant at a time by discarding the current one
 * first. The look helper turns Dev's view toward a point so that sight checks can trigger.
 */
package com.veltenix;

import static com.veltenix.Occupant.Mode.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;

class AppearancesTest extends HostTest {
    /**
     * Spawns the chosen mode at y=65. A second send fails while one Occupant exists, so the
     * current one is discarded first, and the assertion fails the test if no spot is found.
     */
    private Occupant send(int x, int z, Occupant.Mode mode) {
        if (host.occupant() != null) host.occupant().discard();
        assertTrue(Mind.send(dev, new BlockPos(x, 65, z), mode, false));
        return host.occupant();
    }

    /**
     * Yaw comes from the horizontal offset through Spots.yawTowards. Pitch is the rise over
     * horizontal distance, negated because Minecraft pitch is positive looking down: a point 1
     * block up and 1 across gives pitch -45.
     */
    private void look(Vec3 at) {
        Vec3 d = at.subtract(dev.getEyePosition());
        dev.moveTo(dev.getX(), dev.getY(), dev.getZ(), Spots.yawTowards(0, 0, d.x, d.z), (float) -Math.toDegrees(Math.atan2(d.y, d.horizontalDistance())));
    }

    /** Each mode appears where it can stand, else the reply says so; peer breaks a pane for a while and only slinks when close. */
    @Test
    void sendPlacesEachModeOrSaysNowhere() {
        // Dev stands at the block centre looking steeply down (pitch 80); in this pose every
        // listed mode finds a spot but peer does not.
        dev.moveTo(0.5, 65, 0.5, 0, 80);
        for (String m : List.of("watch", "stalk", "hunt", "ambush", "final")) {
            assertEquals("Sent: " + m + ".", host.run("occupant send " + m));
            // final is sent as a HUNT Occupant flagged as the final fight; the other names map to
            // the enum by upper-casing.
            assertEquals(m.equals("final") ? HUNT : Occupant.Mode.valueOf(m.toUpperCase()), host.occupant().mode());
        }
        assertTrue(host.occupant().isFinalFight());
        String none = "Couldn't find anywhere for it to stand (try somewhere more open, or turn around).";
        assertEquals(none, host.run("occupant send peer"));
        // A stone room of radius 4 and height 3 now boxes Dev in, and watch, stalk and peer all
        // fail inside it.
        host.room(4, 3);
        for (String m : List.of("watch", "stalk", "peer")) assertEquals(none, host.run("occupant send " + m));
        // A glass pane in the wall at z=4 gives peer its spot. Sending breaks it, and after
        // RESTORE_SECONDS times 20 ticks a second the pane is back.
        BlockPos pane = new BlockPos(0, 66, 4);
        host.set(0, 66, 4, Blocks.GLASS_PANE);
        assertEquals("Sent: peer.", host.run("occupant send peer"));
        Occupant it = host.occupant();
        assertTrue(host.level.getBlockState(pane).isAir());
        // One tick later peer has become WATCH; moving Dev up to the broken pane turns it to
        // SLINK.
        host.tick(1);
        assertEquals(WATCH, it.mode());
        dev.moveTo(0.5, 65, 5, 0, 80);
        host.tick(1);
        assertEquals(SLINK, it.mode());
        host.tick(Config.RESTORE_SECONDS.get() * 20);
        assertTrue(host.level.getBlockState(pane).is(Blocks.GLASS_PANE));
    }

    /** send behind puts it 2-4 blocks behind Dev, out of his view; boxed in, there is nowhere. */
    @Test
    void sendBehindStandsBehindOutOfView() {
        // Yaw 0 faces +z, so behind means the -z side. The 1.2 to 4.8 band leaves slack around 2
        // to 4 blocks.
        dev.moveTo(0.5, 65, 0.5, 0, 0);
        assertEquals("Sent: behind.", host.run("occupant send behind"));
        Occupant it = host.occupant();
        assertEquals(BEHIND, it.mode());
        double d = it.position().distanceTo(dev.position());
        assertTrue(d > 1.2 && d < 4.8 && it.getZ() < dev.getZ(), it.position().toString());
        assertFalse(Spots.seesSpot(dev, it.position(), 3.4000000953674316));
        // With radius 1 the walls stand at x or z = ±1, leaving only Dev's own column free, so
        // behind has nowhere to go.
        host.room(1, 3);
        assertEquals("Couldn't find anywhere for it to stand (try somewhere more open, or turn around).", host.run("occupant send behind"));
    }

    /** A watcher stared at or approached slinks off and goes; a stalker looked at or approached is gone. */
    @Test
    void watchAndStalkLeaveWhenSeenOrApproached() {
        // The watcher at z=30 still watches after 40 ticks of being stared at in the eye and
        // slinks on the 41st. Once Dev turns away it is removed within 10 ticks.
        Occupant it = send(0, 30, WATCH);
        look(it.getEyePosition());
        host.tick(40);
        assertEquals(WATCH, it.mode());
        host.tick(1);
        assertEquals(SLINK, it.mode());
        dev.setYRot(180);
        host.tick(10);
        assertTrue(it.isRemoved());
        // Moving Dev to z=20, ten blocks short of a fresh watcher, counts as approaching and turns
        // it to SLINK on the next tick.
        it = send(0, 30, WATCH);
        dev.moveTo(0.5, 65, 20, 180, 0);
        host.tick(1);
        assertEquals(SLINK, it.mode());
        // A stalker at z=40 survives a tick unlooked-at. One tick of Dev looking 1.7 above its
        // feet removes it, and so does Dev closing to z=33, 7 blocks off.
        it = send(0, 40, STALK);
        host.tick(1);
        assertFalse(it.isRemoved());
        look(it.position().add(0, 1.7, 0));
        host.tick(1);
        assertTrue(it.isRemoved());
        it = send(0, 40, STALK);
        dev.moveTo(0.5, 65, 33, 180, 0);
        host.tick(1);
        assertTrue(it.isRemoved());
    }

    /** behind waits unseen; seen, it reveals itself with its voice and darkness, then goes. */
    @Test
    void behindRevealsWhenSeenThenGoes() {
        // At z=-3 it idles unseen for 100 ticks. Looking 2 above its feet switches it to REVEAL on
        // the next tick, and it is removed 30 ticks later.
        Occupant it = send(0, -3, BEHIND);
        host.tick(100);
        assertEquals(Occupant.IDLE, it.getAct());
        look(it.position().add(0, 2, 0));
        host.tick(1);
        assertEquals(Occupant.REVEAL, it.getAct());
        assertTrue(host.soundIds().contains("occupant:voice_behind"));
        assertTrue(dev.hasEffect(MobEffects.DARKNESS));
        host.tick(30);
        assertTrue(it.isRemoved());
    }

    /** An ambush puts the bait down toward the player; close or stared at, it reveals itself and chases. */
    @Test
    void ambushPutsBaitDownThenRevealsAndChases() {
        // The tossed bread, posted through ItemTossEvent before the send, becomes the ambush's
        // bait. It must then lie 2 blocks from the Occupant along the line to Dev, 0.2 above its
        // feet.
        ItemEntity bait = new ItemEntity(host.level, 5, 65, 5, new ItemStack(Items.BREAD));
        host.post(new ItemTossEvent(bait, dev));
        dev.moveTo(0.5, 65, 0.5, 0, 80);
        assertEquals("Sent: ambush.", host.run("occupant send ambush"));
        Occupant it = host.occupant();
        Vec3 at = it.position().add(dev.position().subtract(it.position()).normalize().scale(2));
        assertEquals(new Vec3(at.x, it.getY() + 0.2, at.z), bait.position());
        host.tick(1);
        assertEquals(AMBUSH, it.mode());
        // Dev 4 blocks off on its -z side is close enough to set off the chase, with REVEAL and
        // the swell sound.
        dev.moveTo(it.getX(), 65, it.getZ() - 4, 0, 0);
        host.tick(1);
        assertTrue(it.isChasing());
        assertEquals(Occupant.REVEAL, it.getAct());
        assertTrue(host.soundIds().contains("occupant:swell"));
        dev.moveTo(0.5, 65, 0.5, 0, 0);
        // A second ambush at z=10 chases on the first tick Dev looks it in the eye.
        it = send(0, 10, AMBUSH);
        look(it.getEyePosition());
        host.tick(1);
        assertTrue(it.isChasing());
    }

    /** Slinking, it creeps out of sight and goes. */
    @Test
    void slinkCreepsOutOfSightAndGoes() {
        // Sent to (-7, 4), it switches to its CREEP act after one tick and is gone within 200
        // more.
        Occupant it = send(-7, 4, SLINK);
        host.tick(1);
        assertEquals(Occupant.CREEP, it.getAct());
        host.tick(200);
        assertTrue(it.isRemoved());
    }

    /** Fleeing, it goes and will return in 2-4 minutes; mercy darkens, slows, speaks, blinds and goes; a body goes unseen. */
    @Test
    void fleeMercyAndBodyLeaveOnTheirClocks() {
        // A FLEE at z=-10 is removed within 21 ticks and sets returnAt 2400 to 4799 ticks ahead, 2
        // to 4 minutes at 20 ticks a second.
        Occupant it = send(0, -10, FLEE);
        host.tick(21);
        assertTrue(it.isRemoved());
        long back = Mind.state(dev).returnAt - host.level.getGameTime();
        assertTrue(back >= 2400 && back < 4800, "" + back);
        // MERCY brings Darkness and Slowness after one tick and has played inhale and voice_mercy,
        // and applied Blindness, by tick 90. It is removed by tick 100.
        it = send(0, 3, MERCY);
        host.tick(1);
        assertTrue(dev.hasEffect(MobEffects.DARKNESS) && dev.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        host.tick(89);
        assertTrue(host.soundIds().containsAll(List.of("occupant:inhale", "occupant:voice_mercy")));
        assertTrue(dev.hasEffect(MobEffects.BLINDNESS));
        host.tick(10);
        assertTrue(it.isRemoved());
        // DEAD holds its DEAD act for 100 ticks, is removed on the 101st and plays voice_dead.
        it = send(0, -3, DEAD);
        host.tick(100);
        assertEquals(Occupant.DEAD, it.getAct());
        host.tick(1);
        assertTrue(it.isRemoved());
        assertTrue(host.soundIds().contains("occupant:voice_dead"));
    }
}
