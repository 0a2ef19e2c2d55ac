/*
 * Checks the event handlers that feed Memory, Mind and Noise. The tests cover door, bed and haunt
 * notes, a tossed item as bait, projectile impacts as decoys, the noise each player action makes
 * while a hunt is on, and what logout and stop clear. The class declares its own temp directory,
 * host and player fields, which its methods use. It starts a fresh Host before each test and stops
 * it after.
 */
package com.veltenix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickBlock;
import net.neoforged.neoforge.event.level.BlockEvent;

class SensesTest extends HostTest {
    @TempDir
    Path dir;
    Host host;
    ServerPlayer dev;
    final Vec3 far = new Vec3(10, 65, 10);

    @BeforeEach
    void start() throws Exception { host = new Host(dir); dev = host.dev; }

    @AfterEach
    void stop() { host.stop(); }

    /**
     * Fires a ProjectileImpactEvent for an arrow owned by dev, hitting the top face of the block
     * that contains at. The arrow is an anonymous subclass and is not added to the level.
     */
    private void impact(Vec3 at) {
        Projectile arrow = new Projectile(EntityType.ARROW, host.level) {};
        arrow.setOwner(dev);
        host.post(new ProjectileImpactEvent(arrow, new BlockHitResult(at, Direction.UP, BlockPos.containing(at), false)));
    }

    /** Door clicks count for the lower half, main hand only; the bed while sleeping; a haunt every 30 s. */
    @Test
    void doorsBedAndHauntsAreNoted() {
        BlockPos door = new BlockPos(3, 65, 0), bed = new BlockPos(-3, 65, 0);
        host.door(door, Blocks.OAK_DOOR);
        // The upper-half click is counted for the lower half, and the off-hand click is ignored,
        // so the door's count is 2.
        host.post(new RightClickBlock(dev, InteractionHand.MAIN_HAND, door.above()));
        host.post(new RightClickBlock(dev, InteractionHand.MAIN_HAND, door));
        host.post(new RightClickBlock(dev, InteractionHand.OFF_HAND, door));
        Memory.Notes n = Memory.of(dev);
        assertEquals(Map.of(door, 2), n.doors);
        // The haunt check falls on the 600th tick (30 s). By then the player is sleeping, so the
        // bed is noted. Moving to x 40.5, another chunk, and waiting 600 more ticks adds a second
        // haunt, and each haunt is seen once.
        host.tick(599);
        dev.startSleeping(bed);
        host.tick(1);
        assertEquals(bed, n.bed);
        dev.moveTo(40.5, 65, 0.5, 0, 0);
        host.tick(600);
        assertEquals(List.of(1, 1), List.copyOf(n.haunts.values()));
    }

    /** A tossed item becomes bait; a projectile's impact is a decoy only during a hunt. */
    @Test
    void tossIsBaitAndImpactIsADecoyWhileHunted() {
        ItemEntity item = new ItemEntity(host.level, 0.5, 65, 2, new ItemStack(Items.BREAD));
        host.post(new ItemTossEvent(item, dev));
        assertSame(item, Mind.state(dev).bait);
        // Before a hunt, an impact is not heard.
        impact(far);
        assertNull(Noise.ears(dev).heard);
        assertEquals("Sent: hunt.", host.run("occupant send hunt"));
        impact(far);
        Noise.Ears e = Noise.ears(dev);
        // During the hunt the impact point is heard as a decoy, together with where the thrower
        // stood.
        assertEquals(far, e.heard);
        assertTrue(e.decoy);
        assertEquals(dev.position(), e.thrownFrom);
    }

    /** Rule: once DECOY is learned an impact gives the player away; during a chase it is ignored. */
    @Test
    void learnedOrChasedDecoysDoNotMislead() {
        host.run("occupant send hunt");
        host.run("occupant teach decoy");
        // With decoy taught, the impact reports the player's own position instead and plays the
        // decoy voice line.
        impact(far);
        Noise.Ears e = Noise.ears(dev);
        assertEquals(dev.position(), e.heard);
        assertFalse(e.decoy);
        assertTrue(host.soundIds().contains("occupant:voice_decoy"));
        host.run("occupant forget");
        host.run("occupant send hunt");
        Occupant it = host.occupant();
        // Standing one block from the occupant for a tick starts a chase; an impact during the
        // chase is not taken as a decoy.
        dev.moveTo(it.getX() + 1, 65, it.getZ(), 0, 0);
        host.tick(1);
        assertTrue(it.isChasing());
        impact(far);
        assertFalse(Noise.ears(dev).decoy);
    }

    /** Jumping, placing, breaking, attacking, being hurt and clicking are heard while hunted, and only then. */
    @Test
    void actionsAreHeardOnlyWhileHunted() {
        BlockPos floor = new BlockPos(0, 64, 0), door = new BlockPos(3, 65, 0);
        host.door(door, Blocks.OAK_DOOR);
        List<Runnable> acts = List.of(
                () -> host.post(new LivingEvent.LivingJumpEvent(dev)),
                () -> host.post(new BlockEvent.EntityPlaceEvent(host.level, floor, Blocks.STONE.defaultBlockState(), dev)),
                () -> host.post(new BlockEvent.BreakEvent(host.level, floor, Blocks.STONE.defaultBlockState(), dev)),
                () -> host.post(new AttackEntityEvent(dev, host.occupant())),
                () -> dev.hurtServer(host.level, host.level.damageSources().mobAttack(dev), 1),
                () -> host.post(new RightClickBlock(dev, InteractionHand.MAIN_HAND, floor)),
                () -> host.post(new RightClickBlock(dev, InteractionHand.MAIN_HAND, door)));
        acts.forEach(Runnable::run);
        assertEquals(0, Noise.level(dev));
        host.run("occupant send hunt");
        List<Float> levels = new ArrayList<>();
        for (Runnable a : acts) { a.run(); levels.add(Noise.level(dev)); }
        // No ticks pass between the actions, so each value is a running total. The differences
        // give each action's weight: jump 6, place 8, break 12, attack 10, hurt 12, a plain block
        // click 4 and a door click 15.
        assertEquals(List.of(6f, 14f, 26f, 36f, 48f, 52f, 67f), levels);
    }

    /** Logout drops the session but keeps Memory; a stop puts blocks back and drops queued jobs. */
    @Test
    void logoutAndStopClearTheSession() {
        host.run("occupant send hunt");
        Mind.State s = Mind.state(dev);
        Occupant it = host.occupant();
        // The jump adds noise that logout must clear.
        host.post(new LivingEvent.LivingJumpEvent(dev));
        host.post(new PlayerEvent.PlayerLoggedOutEvent(dev));
        assertNotSame(s, Mind.state(dev));
        assertTrue(it.isRemoved());
        assertEquals(0, Noise.level(dev));
        // The hunt sent above counted as one encounter, and it is still there after logout.
        assertEquals(1, Memory.of(dev).encounters);
        BlockPos pos = new BlockPos(5, 64, 5);
        // Air replaces the stone floor at this spot, and stop must put the stone back. The job
        // queued for the next tick is dropped, so a later Later.tick runs nothing.
        TempBlocks.place(host.level, pos, Blocks.AIR.defaultBlockState());
        boolean[] ran = {false};
        Later.run(1, () -> ran[0] = true);
        host.stop();
        Later.tick();
        assertTrue(host.level.getBlockState(pos).is(Blocks.STONE));
        assertFalse(ran[0]);
    }
}
