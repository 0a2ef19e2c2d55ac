/*
 * Runs hunt Occupants against Dev on the test level. It checks the noise meter, when a chase
 * starts and ends, the escapes it learns when stuck, and the tactics a taught escape unlocks.
 * chase puts Dev and the Occupant together for a tick, then moves the Occupant to z=20.5 and ticks
 * on. wall, ring and pillar build the obstacles, and got checks whether a packet was sent to Dev.
 */
package com.veltenix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

class HuntTest extends HostTest {
    /** It searches by ear, chases at full noise (music, darkness, broadcast stopped) or within 2.2 blocks, and loses a quiet player. */
    @Test
    void searchesChasesAndLosesAQuietPlayer() {
        assertEquals("Sent: hunt.", host.run("occupant send hunt"));
        Occupant it = host.cage();
        // Two ticks into the cage, a meter of 0|0 has been sent.
        host.tick(2);
        assertTrue(got(fx(0, "0|0")));
        dev.setSprinting(true);
        // Sprinting steps of 0.3 a block, at most 80, raise the meter until the chase starts.
        for (int i = 0; i < 80 && !it.isChasing(); i++) step(.3);
        assertTrue(it.isChasing());
        // The tick after the chase starts, the broadcast is cleared with -1 and the alert sound is
        // stopped.
        host.tick(1);
        assertTrue(got(fx(1, "-1")) && got(new ClientboundStopSoundPacket(ModSounds.ALERT.getId(), SoundSource.HOSTILE)));
        assertTrue(host.soundIds().contains("occupant:hunt_music"));
        assertTrue(dev.hasEffect(MobEffects.DARKNESS));
        // After 110 ticks of sneaking it stops chasing but stays HUNT. The music stops, Dev's
        // block is noted as a hide and STEALTH counts once.
        dev.setShiftKeyDown(true);
        host.tick(110);
        assertFalse(it.isChasing());
        assertEquals(Occupant.Mode.HUNT, it.mode());
        assertTrue(got(new ClientboundStopSoundPacket(ModSounds.HUNT_MUSIC.getId(), SoundSource.HOSTILE)));
        assertEquals(List.of(dev.blockPosition()), Memory.of(dev).hides);
        assertEquals(1, Memory.of(dev).count(Memory.Escape.STEALTH));
        // z=18.9 is 1.6 from the cage centre at 20.5, inside 2.2, so the chase restarts at once.
        dev.moveTo(.5, 65, 18.9, 0, 0);
        host.tick(1);
        assertTrue(it.isChasing());
    }

    /** A still player who fills the meter is chased: the player's tick comes after the level's. */
    @Test
    void aStillPlayerWhoFillsTheMeterIsChased() {
        host.run("occupant send hunt");
        Occupant it = host.cage();
        // Only jump events raise the meter here, each posted before the tick with Dev standing
        // still, and it chases within 60 ticks.
        for (int i = 0; i < 60 && !it.isChasing(); i++) {
            host.post(new LivingEvent.LivingJumpEvent(dev));
            host.tick(1);
        }
        assertTrue(it.isChasing());
    }

    /** Stuck, it gives up and learns why: inside, water (before high), high; lit, it learns LIGHT; outrun, DISTANCE. */
    @Test
    void givesUpAndLearnsHowThePlayerGotAway() {
        // The scenarios sit 20 blocks apart along x so their builds do not touch. After all five
        // runs, five escape counts stand at 1 and the other four at 0.
        ring(-40, 3);
        chase(-40, 65, 170);
        // The pillar is stone from y=65 to 67. Dev stands at y=68, in water on the first run and
        // on bare stone on the next.
        pillar(-20);
        host.set(-20, 68, 0, Blocks.WATER);
        chase(-20, 68, 170);
        pillar(0);
        chase(0, 68, 170);
        host.set(20, 65, -2, Blocks.TORCH);
        chase(20, 65, 320);
        // With 0 ticks chase only starts the hunt; moving Dev 40 blocks away then lets it learn
        // DISTANCE in one tick.
        chase(40, 65, 0);
        dev.moveTo(40.5, 65, -40, 0, 0);
        host.tick(1);
        assertArrayEquals(new int[] {1, 1, 1, 1, 1, 0, 0, 0, 0}, Memory.of(dev).escapes);
    }

    /** It smashes glass; once taught, it opens wooden doors, grabs from afar (stage 3), drags a swimmer down, snuffs lights, pulls the block from under a player up high and weaves against a bow. */
    @Test
    void usesWhatItHasLearned() {
        // A 3-wide, 2-high glass wall at z=5 lies between Dev at z=0.5 and the Occupant at 20.5,
        // and after 80 ticks it is broken.
        wall(-40, 5, 2, Blocks.GLASS);
        chase(-40, 65, 80);
        assertTrue(at(-40, 65, 5).isAir());
        // A stone wall with an oak door at its middle; once inside is taught, it opens the door.
        wall(-20, 5, 2, Blocks.STONE);
        host.door(new BlockPos(-20, 65, 5), Blocks.OAK_DOOR);
        host.run("occupant teach inside");
        chase(-20, 65, 80);
        assertTrue(at(-20, 65, 5).getValue(DoorBlock.OPEN));
        // Dev is walled in by a radius-5 ring at stage 3. The Slowness shows the grab from
        // outside.
        ring(60, 5);
        host.run("occupant stage 3");
        chase(60, 65, 105);
        assertTrue(dev.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        // A 5 by 5 pool, two deep, around Dev. With water taught it pulls him downward.
        for (int k = -2; k < 3; k++) wall(0, k, 4, Blocks.WATER);
        host.run("occupant teach water");
        chase(0, 65, 80);
        assertTrue(dev.getDeltaMovement().y < 0);
        // Dev on the pillar at y=68 with a torch two blocks off: it removes the pillar's top block
        // and the torch.
        pillar(40);
        host.set(42, 65, 0, Blocks.TORCH);
        host.run("occupant teach light");
        host.run("occupant teach high");
        chase(40, 68, 80);
        assertTrue(at(40, 67, 0).isAir() && at(42, 65, 0).isAir());
        // With a bow in hand and ranged taught, after 12 ticks it is more than a block off the x
        // line it started on.
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
        host.run("occupant teach ranged");
        chase(20, 65, 12);
        assertTrue(Math.abs(host.occupant().getX() - 20.5) > 1);
    }

    /** Noise.tick: walking 0.65, sprinting 2.2, sneaking 0.1 (0.5 with STEALTH) past 0.02 a tick, less 0.5; doubled while it listens. */
    @Test
    void noiseGainsAndDecaysEachTick() {
        host.run("occupant send hunt");
        Occupant it = host.cage();
        host.tick(1);
        // gain sets the meter to 50 and takes one step. Below 0.02 only the decay shows, -0.5.
        // Walking gives 0.65 - 0.5 = 0.15 and sprinting 2.2 - 0.5 = 1.7.
        assertEquals(-.5, gain(.019), 1e-4);
        assertEquals(.15, gain(.021), 1e-4);
        dev.setSprinting(true);
        assertEquals(1.7, gain(.3), 1e-4);
        // Sneaking nets 0.1 - 0.5 = -0.4 and leaves heard unset. Taught STEALTH, sneaking makes
        // 0.5, netting 0, and heard becomes Dev's position.
        dev.setShiftKeyDown(true);
        Noise.ears(dev).heard = null;
        assertEquals(-.4, gain(.3), 1e-4);
        assertNull(Noise.ears(dev).heard);
        host.run("occupant teach stealth");
        assertEquals(0, gain(.3), 1e-4);
        assertEquals(dev.position(), Noise.ears(dev).heard);
        dev.setShiftKeyDown(false);
        dev.setSprinting(false);
        // Waits up to 200 ticks for it to listen, then lines up on an even tickCount. The walk is
        // then doubled: 2 x 0.65 - 0.5 = 0.8, and the meter goes out as 51|1.
        for (int i = 0; i < 200 && !it.isListening(); i++) host.tick(1);
        if (dev.tickCount % 2 == 0) host.tick(1);
        assertEquals(.8, gain(.3), 1e-4);
        assertTrue(got(fx(0, "51|1")));
        // Added noise doubles too while it listens: 50.8 + 2 x 10 = 70.8.
        Noise.add(dev, 10);
        assertEquals(70.8, Noise.level(dev), 1e-4);
    }

    private float gain(double dx) {
        Noise.set(dev, 50);
        step(dx);
        return Noise.level(dev) - 50;
    }

    private void step(double dx) {
        dev.moveTo(dev.getX() + dx, 65, .5, 0, 0);
        host.tick(1);
    }

    private void chase(int x, int y, int ticks) {
        dev.moveTo(x + .5, y, .5, 0, 0);
        host.run("occupant send hunt");
        Occupant it = host.occupant();
        // Sharing a spot for one tick starts the chase; it is then moved 20 blocks down z, past
        // whatever was built.
        it.teleportTo(x + .5, y, .5);
        host.tick(1);
        it.teleportTo(x + .5, 65, 20.5);
        host.tick(ticks);
    }

    /**
     * Two high, from x - w/2 to x + w/2 with integer halving, so w=0 is one column and w=2 is
     * three wide.
     */
    private void wall(int x, int z, int w, Block block) {
        for (int i = -w / 2; i <= w / 2; i++) for (int y = 65; y < 67; y++) host.set(x + i, y, z, block);
    }

    /**
     * A square of columns at distance r from (x, 0).
     */
    private void ring(int x, int r) {
        for (int i = -r; i <= r; i++) for (int k = -r; k <= r; k++) if (Math.abs(i) == r || Math.abs(k) == r) wall(x + i, k, 0, Blocks.STONE);
    }

    private void pillar(int x) {
        for (int y = 65; y < 68; y++) host.set(x, y, 0, Blocks.STONE);
    }

    private BlockState at(int x, int y, int z) { return host.level.getBlockState(new BlockPos(x, y, z)); }

    private boolean got(Object packet) { return dev.connection.sent.contains(packet); }

    private static Object fx(int kind, String data) { return new ClientboundCustomPayloadPacket(new FxPayload(kind, data)); }
}
