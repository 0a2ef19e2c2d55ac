package com.veltenix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;

/**
 * The room's small tricks: footsteps that follow you, a door or chest heard somewhere out of sight,
 * a hum, a breath, a knock, a scratch, lights going out, a ransacked chest and a lever pulled by no
 * one.
 */
public final class Tricks {
    private Tricks() {}

    /** Steps keep time with you for up to eight seconds, and take one more after you stop. */
    static boolean footsteps(ServerPlayer player) {
        Mind.State st = Mind.state(player);
        // The window is counted in ticks: 160 ticks at 20 per second is the eight seconds, ticked
        // down once per call to tick.
        st.footsteps = 160;
        st.lastPos = player.position();
        // Starting as not moving means standing still at the start does not end the trick; only a
        // stop after moving does.
        st.wasMoving = false;
        return true;
    }

    static void tick(ServerPlayer player, Mind.State st) {
        if (st.footsteps <= 0) return;
        st.footsteps--;
        Vec3 pos = player.position();
        // Below about 0.063 blocks of horizontal travel since the last tick (0.063² ≈ 0.004)
        // counts as standing still, so turning or bobbing in place makes no steps.
        boolean moving = st.lastPos != null && pos.subtract(st.lastPos).horizontalDistanceSqr() > 0.004;
        st.lastPos = pos;
        // One step every 8 ticks, about two and a half a second, and only on ticks you moved.
        if (moving && player.tickCount % 8 == 0) step(player);
        // On the first tick you stop, one last step plays 9 ticks later and the window closes, so
        // footsteps end at your first halt.
        if (st.wasMoving && !moving) {
            Later.run(9, () -> step(player)); // it stopped a beat after you did
            st.footsteps = 0;
        }
        st.wasMoving = moving;
    }

    private static void step(ServerPlayer player) {
        BlockPos under = player.blockPosition().below();
        BlockState state = player.level().getBlockState(under);
        // No step while the block under your feet is air, as when jumping or standing over a gap.
        if (state.isAir()) return;
        Vec3 at = Spots.around(player, 180f, 3.5);
        ModSounds.fake(player, at.x, player.getY(), at.z, state.getSoundType(player.level(), under, player).getStepSound(), 0.35f, 0.95f);
    }

    /**
     * The remembered wooden door opens on its own. Real (the door is actually opened) or fake (only
     * the open and close sounds are played). Skipped if it is closer than 6 blocks, farther than 48,
     * or in view.
     */
    static boolean door(ServerPlayer player, boolean real) {
        BlockPos bp = Memory.of(player).favouriteDoor();
        if (bp == null) return false;
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(bp);
        if (state.getBlock() instanceof DoorBlock door && DoorBlock.isWoodenDoor(state)) {
            // Distance in whole blocks between the player's block and the door, e.g. 3 and 4
            // blocks apart on two axes gives 5.
            double distance = Math.sqrt(player.blockPosition().distSqr(bp));
            Vec3 at = Vec3.atCenterOf(bp);
            if (distance < 6.0 || distance > 48.0) return false;
            if (Spots.inView(player, at, player.getYRot(), player.getXRot())) return false;
            if (real) {
                // Real mode on a door already open does nothing and reports no trick.
                if (state.getValue(DoorBlock.OPEN)) return false;
                door.setOpen(null, level, state, bp, true); // open it for real: a door ajar that no hand reached
                return true;
            }
            ModSounds.fake(player, at.x, at.y, at.z, SoundEvents.WOODEN_DOOR_OPEN, 1.0f, 0.95f);
            // The close comes 40 to 69 ticks after the open, two to three and a half seconds.
            Later.run(40 + player.getRandom().nextInt(30), // and a little later, the latch falls shut
                () -> ModSounds.fake(player, at.x, at.y, at.z, SoundEvents.WOODEN_DOOR_CLOSE, 1.0f, 0.95f));
            return true;
        }
        return false;
    }

    /**
     * A chest or barrel nearby (not within 5 blocks, not in view) is heard opening and then closing.
     */
    static boolean chest(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        BlockPos spot = null;
        boolean barrel = false;
        // The box is 25 by 9 by 25 blocks around the player, and the first chest or barrel that
        // passes the checks is used, not a random one.
        for (BlockPos check : BlockPos.betweenClosed(player.blockPosition().offset(-12, -4, -12), player.blockPosition().offset(12, 4, 12))) {
            BlockState state = level.getBlockState(check);
            boolean isChest = state.is(Blocks.CHEST) || state.is(Blocks.TRAPPED_CHEST);
            if (!isChest && !state.is(Blocks.BARREL)) continue;
            if (check.distSqr(player.blockPosition()) < 5.0 * 5.0) continue;
            if (Spots.inView(player, Vec3.atCenterOf(check), player.getYRot(), player.getXRot())) continue;
            // The scan reuses one mutable position, so it is copied before it is kept.
            spot = check.immutable();
            barrel = !isChest;
            break;
        }
        if (spot == null) return false;
        // chests and barrels each get their own open and close sounds
        Vec3 at = Vec3.atCenterOf(spot);
        ModSounds.fake(player, at.x, at.y, at.z, barrel ? SoundEvents.BARREL_OPEN : SoundEvents.CHEST_OPEN, 0.7f, 0.95f);
        // A copy the lambda can capture, since barrel is reassigned in the loop and so is not
        // effectively final.
        boolean barrelNow = barrel;
        Later.run(50 + player.getRandom().nextInt(40),
            () -> ModSounds.fake(player, at.x, at.y, at.z, barrelNow ? SoundEvents.BARREL_CLOSE : SoundEvents.CHEST_CLOSE, 0.7f, 0.95f));
        return true;
    }

    /** A hollow note, a hum, far from where you stand. */
    static boolean hum(ServerPlayer player) {
        Vec3 at = Spots.around(player, 120f + player.getRandom().nextFloat() * 120f, 30.0);
        ModSounds.near(player, at.x, player.getY() + 1.0, at.z, ModSounds.HUM, 2.5f, 0.9f + player.getRandom().nextFloat() * 0.1f);
        return true;
    }

    /** A breath taken very close to your face; you turn, no one is there. */
    static boolean inhale(ServerPlayer player) {
        Vec3 at = Spots.around(player, 180f, 1.2);
        ModSounds.near(player, at.x, player.getEyeY() + 0.3, at.z, ModSounds.INHALE, 0.6f, 0.9f);
        return true;
    }

    /**
     * Something knocks three times on the remembered door, if it is within 16 blocks. From stage 2 on,
     * a voice follows from behind the door. The sound plays at a fixed point just past the door, on
     * the side away from you.
     */
    static boolean knock(ServerPlayer player) {
        BlockPos bp = Memory.of(player).favouriteDoor();
        if (bp == null || player.blockPosition().distSqr(bp) > 16.0 * 16.0) return false;
        if (!(player.level().getBlockState(bp).getBlock() instanceof DoorBlock)) return false;
        // the beat lands on the far side of that door, away from you
        Vec3 doorCenter = Vec3.atCenterOf(bp);
        // Flattened to the horizontal and cut to 0.6 blocks; if you stand right at the door's
        // centre the vector is zero and the knock sits at the centre itself.
        Vec3 outward = doorCenter.subtract(player.position()).multiply(1.0, 0.0, 1.0).normalize().scale(0.6);
        Vec3 at = doorCenter.add(outward);
        for (int i = 0; i < 3; i++) {
            // Knocks land 1, 14 and 27 ticks from now; the voice at 80 comes well after the third.
            Later.run(1 + i * 13, () -> ModSounds.near(player, at.x, at.y, at.z, ModSounds.KNOCK, 1.0f, 0.9f));
        }
        // from stage 2 on, a voice answers from behind the door
        if (Memory.stage(player) >= 2) {
            Later.run(80, () -> ModSounds.near(player, at.x, at.y + 0.6, at.z, ModSounds.voice(ModSounds.Voice.DOOR), 0.8f, 1.0f));
        }
        return true;
    }

    /**
     * Something scratches behind a nearby wall. Only ever indoors, where the sky can't be seen.
     */
    static boolean scratch(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        if (level.canSeeSky(player.blockPosition())) return false; // outdoors there is nothing to scratch behind
        RandomSource random = player.getRandom();
        // try a few random horizontal directions; take the first one that meets a block
        for (int attempt = 0; attempt < 6; attempt++) {
            Vec3 direction = Spots.fromYaw(Vec3.ZERO, random.nextFloat() * 360f, 1.0);
            Vec3 eye = player.getEyePosition().add(0, -0.6, 0); // a little below eye level
            // The ray reaches 7 blocks, meets collision shapes and ignores water and lava; with no
            // block in reach the next direction is tried.
            BlockHitResult hit = level.clip(new ClipContext(eye, eye.add(direction.scale(7.0)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            if (hit.getType() == HitResult.Type.BLOCK) {
                // Pushed 0.6 blocks past the hit point, so the sound comes from inside or behind
                // the wall face.
                Vec3 at = hit.getLocation().add(direction.scale(0.6));
                ModSounds.near(player, at.x, at.y, at.z, ModSounds.SCRATCH, 0.9f, 0.85f + random.nextFloat() * 0.2f);
                return true;
            }
        }
        // All six directions met nothing within 7 blocks.
        return false;
    }

    /**
     * Put out up to {@code max} nearby lights (torches, wall torches, lanterns, lit campfires and
     * candles) within {@code radius}. With {@code hiddenOnly}, only the ones not in view. Returns how
     * many went out.
     */
    static int snuffLights(ServerPlayer player, BlockPos around, int radius, int max, boolean hiddenOnly) {
        ServerLevel level = player.serverLevel();
        List<BlockPos> found = new ArrayList<>();
        for (BlockPos check : BlockPos.betweenClosed(around.offset(-radius, -4, -radius), around.offset(radius, 4, radius))) {
            if (isLight(level.getBlockState(check))) found.add(check.immutable());
        }
        // Shuffled so that, with a max below the number found, which lights go out changes each
        // time.
        Collections.shuffle(found, new Random(player.getRandom().nextLong()));
        int out = 0;
        for (BlockPos pos : found) {
            if (out >= max) break;
            Vec3 at = Vec3.atCenterOf(pos);
            // Hidden-only skips do not count toward max, so fewer than max may go out even when
            // more lights were found.
            if (hiddenOnly && Spots.inView(player, at, player.getYRot(), player.getXRot())) continue; // skip the ones you can see
            BlockState state = level.getBlockState(pos);
            // Only campfires and candles carry LIT among the lights matched; torches and lanterns
            // have no unlit form, so they are replaced by air.
            BlockState snuffed = state.hasProperty(BlockStateProperties.LIT)
                ? state.setValue(BlockStateProperties.LIT, false) // a lit thing just stops burning
                : Blocks.AIR.defaultBlockState(); // torches and lanterns are removed
            // The sound and the count happen only when the placement succeeds.
            if (TempBlocks.place(level, pos, snuffed)) {
                level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.35f, 1.4f);
                out++;
            }
        }
        return out;
    }

    static boolean isGlass(BlockState state) {
        return state.is(Tags.Blocks.GLASS_BLOCKS) || state.is(Tags.Blocks.GLASS_PANES);
    }

    private static boolean isLight(BlockState state) {
        if (state.is(Blocks.TORCH) || state.is(Blocks.WALL_TORCH) || state.is(Blocks.SOUL_TORCH) || state.is(Blocks.SOUL_WALL_TORCH)
            || state.is(Blocks.LANTERN) || state.is(Blocks.SOUL_LANTERN)) return true;
        // Campfires and candles only count while lit, so ones already out are never picked again.
        return (state.is(BlockTags.CAMPFIRES) || state.is(BlockTags.CANDLES))
            && state.hasProperty(BlockStateProperties.LIT) && state.getValue(BlockStateProperties.LIT);
    }

    /**
     * Spill a few stacks out of a chest or barrel that is at least 6 blocks away and not in view,
     * leaving a trail of items leading away from it; the end of the trail becomes the lure. Returns
     * true if a non-empty container was found.
     */
    static boolean ransack(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        for (BlockPos chest : BlockPos.betweenClosed(player.blockPosition().offset(-16, -5, -16), player.blockPosition().offset(16, 5, 16))) {
            BlockState state = level.getBlockState(chest);
            if (!state.is(Blocks.CHEST) && !state.is(Blocks.TRAPPED_CHEST) && !state.is(Blocks.BARREL)) continue;
            if (chest.distSqr(player.blockPosition()) < 6.0 * 6.0) continue; // not one right next to you
            if (Spots.inView(player, Vec3.atCenterOf(chest), player.getYRot(), player.getXRot())) continue;
            if (!(level.getBlockEntity(chest) instanceof Container box)) continue;
            // collect the slots that hold something
            List<Integer> hit = new ArrayList<>();
            for (int i = 0; i < box.getContainerSize(); i++) {
                if (!box.getItem(i).isEmpty()) hit.add(i);
            }
            if (hit.isEmpty()) continue;
            BlockPos pos = chest.immutable();
            Collections.shuffle(hit, new Random(player.getRandom().nextLong()));
            Vec3 out = Vec3.atCenterOf(pos).subtract(player.position()).multiply(1.0, 0.0, 1.0).normalize();
            // With the player straight above or below the chest the flat direction is zero, so the
            // trail falls back to running along +x.
            if (out.lengthSqr() < 0.0001) out = new Vec3(1.0, 0.0, 0.0);
            // open sound first; a chest also lifts its lid, a barrel has no lid animation
            level.playSound(null, pos, state.is(Blocks.BARREL) ? SoundEvents.BARREL_OPEN : SoundEvents.CHEST_OPEN, SoundSource.BLOCKS, 0.8f, 0.9f);
            // Lid event 1 with value 1 lifts the chest lid; the later value 0 lowers it.
            if (!state.is(Blocks.BARREL)) level.blockEvent(pos, state.getBlock(), 1, 1);
            Vec3 cursor = Vec3.atBottomCenterOf(pos).add(out.scale(1.5));
            // Two to four slots are emptied from, never more than the slots that hold items.
            int spilled = Math.min(hit.size(), 2 + player.getRandom().nextInt(3));
            for (int i = 0; i < spilled; i++) {
                // Takes 1 to 4 items from that slot, or fewer if the stack is smaller.
                ItemStack stack = box.removeItem(hit.get(i), 1 + player.getRandom().nextInt(4));
                if (stack.isEmpty()) continue;
                // lay it on solid ground where it fell, not in mid-air
                BlockPos floor = Spots.stand(level, BlockPos.containing(cursor), 3, 1);
                // With no standing spot found near the cursor the item drops at the cursor as is.
                Vec3 land = floor == null ? cursor : Vec3.atBottomCenterOf(floor);
                ItemEntity drop = new ItemEntity(level, land.x, land.y + 0.1, land.z, stack, 0.0, 0.0, 0.0);
                // The trail must not despawn before it is followed.
                drop.setUnlimitedLifetime();
                drop.setPickUpDelay(10); // a short beat, so a hand can take it
                level.addFreshEntity(drop);
                // Each next item lands 2 blocks further out, jittered by up to half a block on x
                // and z.
                cursor = cursor.add(out.scale(2.0)).add(player.getRandom().nextDouble() - 0.5, 0.0, player.getRandom().nextDouble() - 0.5);
            }
            // Marks the container changed so the removed items stay removed when the chunk is
            // saved.
            box.setChanged();
            // the end of the trail becomes the lure
            Mind.state(player).lure = BlockPos.containing(cursor);
            // then close the lid again
            Later.run(30, () -> {
                // The block is read again because it may have changed in the 30 ticks since.
                BlockState now = level.getBlockState(pos);
                if (now.is(Blocks.BARREL)) return; // a barrel has no lid to close
                level.blockEvent(pos, now.getBlock(), 1, 0);
                level.playSound(null, pos, SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS, 0.8f, 0.9f);
            });
            return true;
        }
        return false;
    }

    /**
     * Trigger a lever, button, bell or note block that is at least 4 blocks away and not in view.
     */
    static boolean fiddle(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        List<BlockPos> nearby = new ArrayList<>();
        for (BlockPos check : BlockPos.betweenClosed(player.blockPosition().offset(-16, -5, -16), player.blockPosition().offset(16, 5, 16))) {
            BlockState state = level.getBlockState(check);
            if (!(state.getBlock() instanceof LeverBlock) && !(state.getBlock() instanceof ButtonBlock) && !state.is(Blocks.BELL) && !state.is(Blocks.NOTE_BLOCK)) continue;
            // not right next to you, and somewhere you can't see
            if (check.distSqr(player.blockPosition()) < 4.0 * 4.0) continue;
            if (Spots.inView(player, Vec3.atCenterOf(check), player.getYRot(), player.getXRot())) continue;
            nearby.add(check.immutable());
        }
        if (nearby.isEmpty()) return false;
        // Picked at random from all matches, unlike chest, which takes the first.
        BlockPos pos = nearby.get(player.getRandom().nextInt(nearby.size()));
        BlockState state = level.getBlockState(pos);
        // trigger it the vanilla way — the lever or button flips, the bell rings, the note block plays —
        // with no player as the cause.
        if (state.getBlock() instanceof LeverBlock lever) {
            // A null player means the pull has no player as its cause.
            lever.pull(state, level, pos, null);
            level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3f, 0.6f); // a quiet, heavy click
        } else if (state.getBlock() instanceof ButtonBlock button) {
            button.press(state, level, pos, null);
        } else if (state.getBlock() instanceof BellBlock bell) {
            bell.attemptToRing(level, pos, null);
        } else { // the note block: three notes
            for (int i = 0; i < 3; i++) {
                // Three notes at ticks 1, 19 and 37.
                Later.run(1 + i * 18, () -> level.blockEvent(pos, Blocks.NOTE_BLOCK, 0, 0));
            }
        }
        return true;
    }
}
