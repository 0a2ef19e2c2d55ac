/*
 * Runs each trick through the "occupant trick" command and checks what the player hears, what
 * changes in the world, and the "Couldn't (" reply when nothing fits. The sound checks read the
 * sound packets sent to the player and then clear them, so each check sees only what came after
 * the last one. Doors are noted by a main-hand right-click after the door notes are cleared, so
 * the door just placed is the only one known.
 */
package com.veltenix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

class TricksTest extends HostTest {
    /** Footsteps, door, knock, chest, hum, inhale and scratch are heard where the code puts them. */
    @Test
    void soundTricksAreHeardWhereTheyPlay() {
        ServerPlayer dev = host.dev;
        assertEquals("Done: footsteps.", trick("footsteps"));
        // The player walks a quarter block a tick along +z for 16 ticks, stands still for 14, then
        // walks on; the stone steps are expected once at z -1 and twice at z 1.
        for (int i = 1; i <= 40; i++) {
            if (i <= 16 || i > 30) dev.moveTo(0.5, 65, 0.5 + i / 4.0, 0, 0);
            host.tick(1);
        }
        String step = "minecraft:block.stone.step 0.50 65.00 ";
        assertEquals(List.of(step + "-1.00", step + "1.00", step + "1.00"), heard());
        dev.moveTo(0.5, 65, 0.5, 0, 0);
        remember(new BlockPos(0, 65, -10), Blocks.OAK_DOOR);
        trick("door");
        // The remembered door at z -10 is heard opening and then closing at its block centre
        // within 70 ticks.
        host.tick(70);
        assertEquals(List.of("minecraft:block.wooden_door.open 0.50 65.50 -9.50", "minecraft:block.wooden_door.close 0.50 65.50 -9.50"), heard());
        host.run("occupant stage 2");
        trick("knock");
        host.tick(80);
        // Stage 2 is set first. Three knocks come from one spot, and the voice line comes from 0.6
        // higher.
        String knock = "occupant:knock 0.50 65.50 -10.10";
        assertEquals(List.of(knock, knock, knock, "occupant:voice_door 0.50 66.10 -10.10"), heard());
        host.set(3, 65, -8, Blocks.CHEST);
        trick("chest");
        host.tick(90);
        assertEquals(List.of("minecraft:block.chest.open 3.50 65.50 -7.50", "minecraft:block.chest.close 3.50 65.50 -7.50"), heard());
        trick("inhale");
        assertEquals(List.of("occupant:inhale 0.50 66.92 -0.70"), heard());
        trick("hum");
        ClientboundSoundPacket hum = host.sounds().get(0);
        assertEquals("occupant:hum", hum.sound().toString());
        // The hum plays exactly 30 blocks away horizontally, at z -14.5 or less and y 66.
        assertEquals(30, Math.hypot(hum.x() - 0.5, hum.z() - 0.5), 1e-3);
        assertTrue(hum.z() <= -14.5 && hum.y() == 66);
        heard();
        // In the room, the scratch plays 0.6 below the eyes and at least 3 blocks out on x or z.
        host.room(3, 3);
        assertEquals("Done: scratch.", trick("scratch"));
        ClientboundSoundPacket scratch = host.sounds().get(0);
        assertEquals("occupant:scratch", scratch.sound().toString());
        assertEquals(dev.getEyeY() - 0.6, scratch.y(), 1e-9);
        assertTrue(Math.max(Math.abs(Math.floor(scratch.x())), Math.abs(Math.floor(scratch.z()))) >= 3);
    }

    /** opendoor opens the door, ransack spills a trail ending in the lure, fiddle flips a lever or presses a button, lights go out and come back after restoreSeconds. */
    @Test
    void worldTricksChangeTheWorld() {
        BlockPos door = new BlockPos(-6, 65, -8), chest = new BlockPos(0, 65, -10), lever = new BlockPos(6, 65, -6);
        remember(door, Blocks.OAK_DOOR);
        assertEquals("Done: opendoor.", trick("opendoor"));
        // Both halves must be open; a second try, with the door already open, fails.
        assertTrue(host.level.getBlockState(door).getValue(DoorBlock.OPEN) && host.level.getBlockState(door.above()).getValue(DoorBlock.OPEN));
        couldNot("opendoor");
        host.set(0, 65, -10, Blocks.CHEST);
        Container box = (Container) host.level.getBlockEntity(chest);
        for (int i = 0; i < 3; i++) box.setItem(i, new ItemStack(Items.BREAD, 5));
        assertEquals("Done: ransack.", trick("ransack"));
        List<ItemEntity> items = host.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> (ItemEntity) e).toList();
        BlockPos lure = Mind.state(host.dev).lure;
        int left = 0;
        for (int i = 0; i < 3; i++) left += box.getItem(i).getCount();
        // Three stacks of 5 bread make 15, so whatever left the chest must be on the ground, with
        // none lost and none added.
        assertEquals(15, left + items.stream().mapToInt(e -> e.getItem().getCount()).sum());
        // At least two dropped stacks, none of them despawning, all lying further toward -z than
        // the chest and short of the lure, which marks the trail's end.
        assertTrue(items.size() >= 2 && items.stream().allMatch(e -> e.hasUnlimitedLifetime() && e.getZ() < -10 && e.blockPosition().getZ() > lure.getZ()));
        host.set(6, 65, -6, Blocks.LEVER);
        assertEquals("Done: fiddle.", trick("fiddle"));
        assertTrue(host.level.getBlockState(lever).getValue(BlockStateProperties.POWERED));
        assertTrue(host.soundIds().contains("minecraft:block.lever.click"));
        // The lever's spot now holds a stone button; fiddle presses it, so it reads as powered.
        host.set(6, 65, -6, Blocks.STONE_BUTTON);
        trick("fiddle");
        assertTrue(host.level.getBlockState(lever).getValue(BlockStateProperties.POWERED));
        List<BlockPos> lights = List.of(new BlockPos(0, 65, 5), new BlockPos(5, 65, 5), new BlockPos(-5, 65, 5), new BlockPos(5, 65, -5), new BlockPos(-5, 65, -5));
        // A campfire at (0, 65, 5) and four torches; lit counts a spot as lit at block light 14 or
        // more, and a torch gives 14.
        for (BlockPos p : lights) host.level.setBlock(p, (p.getX() == 0 ? Blocks.CAMPFIRE : Blocks.TORCH).defaultBlockState(), 3);
        heard();
        // The first lights trick puts out the four torches and leaves the campfire lit; ten ticks
        // later a second one puts out the campfire.
        assertEquals("Done: lights.", trick("lights"));
        assertEquals(4, Collections.frequency(host.soundIds(), "minecraft:block.fire.extinguish"));
        assertEquals(1, lit(lights));
        host.tick(10);
        trick("lights");
        assertEquals(0, lit(lights));
        assertFalse(host.level.getBlockState(lights.get(0)).getValue(BlockStateProperties.LIT));
        // Each light returns 3600 ticks after the trick that put it out: the torches 10 + 3589 + 1
        // ticks after the first trick, and the campfire ten ticks later.
        host.tick(3589);
        assertEquals(0, lit(lights));
        host.tick(1);
        assertEquals(4, lit(lights));
        host.tick(10);
        assertEquals(5, lit(lights));
    }

    /** With nothing that fits, each trick answers "Couldn't (...)". */
    @Test
    void tricksWithNothingToUseCouldNot() {
        for (String t : "door opendoor knock scratch chest ransack lights fiddle".split(" ")) couldNot(t);
        // Each of these is expected to refuse: a door 3 blocks off on x and z, a door 50 blocks
        // away for opendoor and knock, an iron door, an open door at z 10, a filled chest 2 blocks
        // off for chest and ransack, an empty barrel, and two levers.
        remember(new BlockPos(3, 65, -3), Blocks.OAK_DOOR);
        couldNot("door");
        remember(new BlockPos(0, 65, -50), Blocks.OAK_DOOR);
        couldNot("opendoor");
        couldNot("knock");
        remember(new BlockPos(-6, 65, -8), Blocks.IRON_DOOR);
        couldNot("door");
        BlockPos ahead = new BlockPos(0, 65, 10);
        remember(ahead, Blocks.OAK_DOOR);
        host.level.setBlock(ahead, host.level.getBlockState(ahead).setValue(DoorBlock.OPEN, true), 3);
        couldNot("door");
        host.set(-2, 65, -2, Blocks.CHEST);
        ((Container) host.level.getBlockEntity(new BlockPos(-2, 65, -2))).setItem(0, new ItemStack(Items.BREAD, 5));
        couldNot("chest");
        couldNot("ransack");
        host.set(5, 65, -9, Blocks.BARREL);
        couldNot("ransack");
        host.set(2, 65, -2, Blocks.LEVER);
        host.set(0, 65, 6, Blocks.LEVER);
        couldNot("fiddle");
    }

    /** A chest, a closed door or a bell in plain view is left alone; turned away, the tricks use them. */
    @Test
    void tricksLeaveWhatIsInPlainView() {
        // At yaw 0 the player faces +z, where the door, chest and bell stand. Turned to yaw 180
        // they are behind the player, and every trick succeeds.
        host.dev.moveTo(0.5, 65, 0.5, 0, 0);
        remember(new BlockPos(0, 65, 10), Blocks.OAK_DOOR);
        host.set(3, 65, 8, Blocks.CHEST);
        ((Container) host.level.getBlockEntity(new BlockPos(3, 65, 8))).setItem(0, new ItemStack(Items.BREAD, 5));
        host.set(-3, 65, 8, Blocks.BELL);
        for (String t : "chest ransack door opendoor fiddle".split(" ")) couldNot(t);
        host.dev.setYRot(180);
        for (String t : "chest ransack door opendoor fiddle".split(" ")) assertEquals("Done: " + t + ".", trick(t));
    }

    private String trick(String name) { return host.run("occupant trick " + name); }

    private void couldNot(String name) { assertTrue(trick(name).startsWith("Couldn't ("), name); }

    private void remember(BlockPos pos, Block door) {
        host.door(pos, door);
        Memory.of(host.dev).doors.clear();
        host.post(new PlayerInteractEvent.RightClickBlock(host.dev, InteractionHand.MAIN_HAND, pos));
    }

    private long lit(List<BlockPos> lights) { return lights.stream().filter(p -> host.level.getBrightness(LightLayer.BLOCK, p) >= 14).count(); }

    private List<String> heard() {
        // Locale.ROOT keeps the decimal separator a dot whatever the default locale is.
        List<String> out = host.sounds().stream().map(s -> String.format(Locale.ROOT, "%s %.2f %.2f %.2f", s.sound(), s.x(), s.y(), s.z())).toList();
        host.dev.connection.sent.clear();
        return out;
    }
}
