package com.veltenix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Per-player state and the decision engine.
 *
 * Every so often a player's state ticks down to a "thought". The thought
 * rolls an action — usually nothing, often a one-shot trick, sometimes an
 * appearance that solidifies into an {@link Occupant}. So long as ANY Occupant
 * exists for the player, nothing new is decided: there is only ever one.
 *
 * The action pool follows the world stage.
 */
public final class Mind {

    /**
     * Per-player state. At most one Occupant lives in current; currentKey names the action that
     * produced it, so that action's cooldown can start once the Occupant is gone.
     */
    static final class State {
        Occupant current;
        String currentKey;
        /**
         * 600 ticks is 30 seconds at 20 ticks per second before the first thought.
         */
        int nextThink = 600;                     // ticks until the next thought
        long quietUntil;                         // after a trick burns out
        final Map<String, Long> cooldowns = new HashMap<>();

        /**
         * -1 means no return is scheduled; tick only acts on values above zero.
         */
        long returnAt = -1;
        ItemEntity bait;
        BlockPos lure;
        int footsteps;
        Vec3 lastPos;
        boolean wasMoving;
    }

    /**
     * Entries stay until forget or clear removes them.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    static State state(ServerPlayer p) {
        return STATES.computeIfAbsent(p.getUUID(), id -> new State());
    }

    // ------------------------------------------------------------------
    // Tick
    // ------------------------------------------------------------------

    static void tick(ServerPlayer p) {
        Memory.Notes notes = Memory.of(p);
        if (notes.ended || p.isSpectator()) return;
        State s = state(p);

        if (p.isSleeping()) p.getSleepingPos().ifPresent(bed -> notes.bed = bed.immutable());
        // Every 600 ticks (30 seconds) the player's position is noted as a haunt.
        if (p.tickCount % 600 == 0) notes.noteHaunt(p.blockPosition());

        // Tricks run before the early return below, so they keep ticking while an Occupant exists.
        Tricks.tick(p, s);

        // Our Occupant still exists; let it be.
        if (s.current != null && !s.current.isRemoved()) return;

        // It has gone — account for it before deciding anything new.
        long now = p.level().getGameTime();
        // The gap and cooldown are counted from when the Occupant left, not from when it appeared.
        // For example, REPEAT_MINUTES of 5 gives 6000 ticks.
        if (s.current != null) {
            s.current = null;
            s.quietUntil = now + Config.GAP_SECONDS.get() * 20L;
            if (s.currentKey != null) {
                s.cooldowns.put(s.currentKey, now + Config.REPEAT_MINUTES.get() * 1200L);
            }
            s.currentKey = null;
        }

        // This check comes after the accounting above, so an Occupant that left is still cooled
        // down for a creative player.
        if (p.isCreative()) return;          // nothing happens to creative players

        // A scheduled return.
        if (s.returnAt > 0 && now >= s.returnAt && isDark(p)) {
            // The return is cleared before the hunt, so a failed hunt is not retried. A return
            // that falls due in daylight waits until it is dark.
            s.returnAt = -1;
            if (hunt(p, false)) s.currentKey = "hunt";
            return;
        }

        // The countdown runs even during the quiet gap, so a thought can follow as soon as the gap
        // ends.
        if (s.nextThink > 0) s.nextThink--;
        if (s.nextThink > 0 || now < s.quietUntil) return;

        // Think again, after a jittered interval so it never feels metronomic.
        int base = Config.THINK_SECONDS.get() * 20;
        // The interval runs from base/2 to 1.5 × base. For example, THINK_SECONDS of 60 gives base
        // 1200 and 600 to 1800 ticks.
        s.nextThink = base / 2 + p.getRandom().nextInt(base + 1);
        decide(p, notes, s, now);
    }

    // ------------------------------------------------------------------
    // Deciding
    // ------------------------------------------------------------------

    private record Option(String key, int weight, Predicate<ServerPlayer> action) { }

    private static void decide(ServerPlayer p, Memory.Notes notes, State s, long now) {
        // Stage indexes five-entry weight arrays, so it must be 0 to 4.
        int stage = Memory.stage(p);
        boolean dark = isDark(p);

        // A grudge overrides everything: it comes back in the dark.
        if (notes.grudge && dark) {
            // The grudge is spent even if the hunt fails; a failed hunt falls through to the
            // normal roll.
            notes.grudge = false;
            if (hunt(p, false)) { happened(p, s, "hunt", now); return; }
        }

        // The rest entry has a null key, so cooldowns never remove it and it never acts.
        List<Option> options = new ArrayList<>();

        // Rest: most of the time, nothing at all. The best way to make the
        // occasional moment land is to stay quiet.
        options.add(new Option(null, new int[]{ 55, 35, 25, 15, 10 }[stage], x -> true));

        options.add(new Option("watch", new int[]{ 20, 25, 15, 10, 5 }[stage], Mind::watch));
        options.add(new Option("stalk", new int[]{ 0, 0, 20, 25, 20 }[stage], Mind::stalk));
        options.add(new Option("behind", new int[]{ 0, 0, 5, 10, 10 }[stage], Mind::behind));

        boolean sounds = Config.AMBIENT_SOUNDS.get();
        if (sounds) {
            options.add(new Option("footsteps", new int[]{ 10, 12, 10, 5, 5 }[stage], Tricks::footsteps));
            options.add(new Option("chest", new int[]{ 0, 8, 5, 5, 5 }[stage], Tricks::chest));
            options.add(new Option("hum", new int[]{ 5, 5, 5, 5, 0 }[stage], Tricks::hum));
            options.add(new Option("inhale", new int[]{ 0, 5, 5, 5, 5 }[stage], Tricks::inhale));
            options.add(new Option("knock", new int[]{ 0, 0, 5, 10, 5 }[stage], Tricks::knock));
            options.add(new Option("scratch", new int[]{ 0, 0, 0, 10, 5 }[stage], Tricks::scratch));
        }
        // Without ambient sounds the door trick only appears from stage 2, and from stage 2 it is
        // called with true.
        if (sounds || stage >= 2) {
            options.add(new Option("door", new int[]{ 10, 10, 10, 5, 5 }[stage], x -> Tricks.door(x, stage >= 2)));
        }
        options.add(new Option("lights", new int[]{ 0, 0, 10, 10, 10 }[stage],
                x -> Tricks.snuffLights(x, x.blockPosition(), 14, 3, true) > 0));
        options.add(new Option("fiddle", new int[]{ 0, 6, 8, 8, 6 }[stage], Tricks::fiddle));
        options.add(new Option("ransack", new int[]{ 0, 0, 8, 8, 6 }[stage], Tricks::ransack));
        options.add(new Option("peer", new int[]{ 0, 0, 6, 10, 10 }[stage], Mind::peer));

        // Ambush is only offered in the dark.
        if (dark) options.add(new Option("ambush", new int[]{ 0, 0, 0, 15, 20 }[stage], Mind::ambush));
        // Hunt is offered only at stage 4, with weight 25 in the dark and 2 otherwise.
        options.add(new Option("hunt", stage < 4 ? 0 : (dark ? 25 : 2), x -> hunt(x, false)));

        // Don't repeat anything it just did.
        options.removeIf(o -> o.key() != null && s.cooldowns.getOrDefault(o.key(), 0L) > now);

        // Rest always has a positive weight. The max(1, ...) keeps nextInt's bound positive in any
        // case.
        int total = options.stream().mapToInt(Option::weight).sum();
        int roll = p.getRandom().nextInt(Math.max(1, total));
        for (Option o : options) {
            roll -= o.weight();
            // This picks the first option whose running total exceeds the roll. With weights 55,
            // 20, 10 and roll 60, rest takes 55 and leaves 5, then watch takes it to -15 and is
            // chosen. Zero-weight options are never picked.
            if (roll >= 0) continue;
            // A failed action, or rest, ends the thought without any cooldown.
            if (o.key() != null && o.action().test(p)) happened(p, s, o.key(), now);
            return;
        }
    }

    /** Record that something happened, and when it can next fire. */
    private static void happened(ServerPlayer p, State s, String key, long now) {
        // A one-shot trick is cooled down here. An Occupant also records its key, and the cooldown
        // is set again from its removal time.
        s.quietUntil = now + Config.GAP_SECONDS.get() * 20L;
        s.cooldowns.put(key, now + Config.REPEAT_MINUTES.get() * 1200L);
        if (s.current != null && !s.current.isRemoved()) s.currentKey = key;
    }

    // ------------------------------------------------------------------
    // Actions
    // ------------------------------------------------------------------

    /** Appear at a distance and watch. */
    static boolean watch(ServerPlayer p) {
        Memory.Notes notes = Memory.of(p);
        int stage = Memory.stage(p);

        // At stage 0 it keeps much farther off (44-60 blocks versus 26-42).
        double min = stage == 0 ? 44 : 26;
        double max = stage == 0 ? 60 : 42;

        // A spot must be in range, out of the player's view, and have a clear line from the
        // player's eyes to 2.4 blocks above it.
        Predicate<BlockPos> ok = c -> {
            Vec3 v = Vec3.atBottomCenterOf(c);
            double d = v.distanceTo(p.position());
            return d >= min && d <= max
                    && !Spots.seesSpot(p, v, Occupant.HEIGHT)
                    && Spots.clear(p.level(), p.getEyePosition(), v.add(0, 2.4, 0), p);
        };

        BlockPos spot = null;
        BlockPos door = notes.favouriteDoor();
        // Half the time it first tries 2-8 blocks around the favourite door. Otherwise, or if
        // nothing is found there, it searches the ring around the player.
        if (door != null && p.getRandom().nextBoolean()) {
            spot = Spots.ring(p, Vec3.atBottomCenterOf(door), 2, 8, 0, 360, 4, 16, ok);
        }
        if (spot == null) spot = Spots.ring(p, p.position(), min, max, 0, 360, 8, 40, ok);

        return spot != null && send(p, spot, Occupant.Mode.WATCH, false);
    }

    /** Appear somewhere behind the player, out of view. */
    static boolean stalk(ServerPlayer p) {
        Predicate<BlockPos> ok = unseen(p);
        // The arc from yaw+80 to yaw+280 leaves out the 80 degrees either side of the player's
        // yaw.
        BlockPos spot = Spots.ring(p, p.position(), 14, 30,
                p.getYRot() + 80, p.getYRot() + 280, 6, 40, ok);
        return spot != null && send(p, spot, Occupant.Mode.STALK, false);
    }

    /** Appear right behind the player, out of view. */
    static boolean behind(ServerPlayer p) {
        // 2-4 blocks away, in the arc from yaw+120 to yaw+240.
        BlockPos spot = Spots.ring(p, p.position(), 2, 4,
                p.getYRot() + 120, p.getYRot() + 240, 3, 30, unseen(p));
        return spot != null && send(p, spot, Occupant.Mode.BEHIND, false);
    }

    /** A spot out of the player's view, with a clear line from their eyes to 2 blocks above it. */
    private static Predicate<BlockPos> unseen(ServerPlayer p) {
        return c -> {
            Vec3 v = Vec3.atBottomCenterOf(c);
            return !Spots.seesSpot(p, v, Occupant.HEIGHT)
                    && Spots.clear(p.level(), p.getEyePosition(), v.add(0, 2, 0), p);
        };
    }

    /** Appear out of view nearby and start the chase. */
    static boolean hunt(ServerPlayer p, boolean finalFight) {
        // It tries 18-26 blocks first, then falls back to 10-18.
        BlockPos spot = hiddenNear(p, p.position(), 18, 26, 0, 360);
        if (spot == null) spot = hiddenNear(p, p.position(), 10, 18, 0, 360);
        if (spot == null) return false;
        // send stores the new Occupant in the state, so it is read back from there.
        Occupant it = send(p, spot, Occupant.Mode.HUNT, finalFight) ? state(p).current : null;
        if (it == null) return false;
        it.startHunt(p, true);
        // This plays broadcast 0, 1 or 2. The final fight plays none.
        if (!finalFight) it.playBroadcast(p, p.getRandom().nextInt(3));
        return true;
    }

    /** Set up somewhere the player will come to, and wait. It also takes the
        last item the player threw and puts it down between itself and the
        player. */
    static boolean ambush(ServerPlayer p) {
        Memory.Notes notes = Memory.of(p);
        BlockPos spot = null;

        // 1) A noted lure spot.
        BlockPos lure = state(p).lure;
        // A lure is used only between 10 and 64 blocks away. Once tried it is cleared, even if no
        // stand is found.
        if (lure != null && near(p, lure, 64) && !near(p, lure, 10)) {
            spot = Spots.stand(p.level(), lure, 3, 3);
            state(p).lure = null;
        }
        // 2) Near the bed, once it knows the player escapes inside.
        if (spot == null && notes.bed != null && notes.knows(Memory.Escape.INSIDE)
                && !near(p, notes.bed, 24)) {
            // The offset is -2 to 2 blocks on each horizontal axis.
            spot = Spots.stand(p.level(), notes.bed.offset(
                            p.getRandom().nextInt(5) - 2, 0, p.getRandom().nextInt(5) - 2), 3, 3);
        }
        // 3) The door it likes.
        BlockPos door = notes.favouriteDoor();
        // The door must be 16 to 64 blocks away, and the offset is -1 to 1.
        if (spot == null && door != null && near(p, door, 64) && !near(p, door, 16)) {
            spot = Spots.stand(p.level(), door.offset(
                            p.getRandom().nextInt(3) - 1, 0, p.getRandom().nextInt(3) - 1), 3, 3);
        }
        // 4) A little way ahead of where the player is looking.
        if (spot == null) {
            // Looking straight up or down leaves no horizontal direction to normalize, so the
            // ambush gives up.
            Vec3 dir = p.getLookAngle().multiply(1, 0, 1);
            if (dir.lengthSqr() < 0.0001) return false;
            // The point is 20 blocks ahead, and the search looks within 6 blocks of it.
            Vec3 ahead = p.position().add(dir.normalize().scale(20));
            spot = hiddenNear(p, ahead, 0, 6, 0, 360);
        }
        // Spots from steps 1-3 were not filtered for visibility, so all are checked here.
        if (spot == null || Spots.seesSpot(p, Vec3.atBottomCenterOf(spot), Occupant.HEIGHT)) return false;
        if (!send(p, spot, Occupant.Mode.AMBUSH, false)) return false;

        // Bait is placed only after the Occupant has actually appeared.
        placeBait(p, spot);
        return true;
    }

    /** Put a tossed item on the floor two blocks from the spot, toward the player. */
    private static void placeBait(ServerPlayer p, BlockPos spot) {
        State s = state(p);
        ItemEntity bait = s.bait;
        // The bait must still exist, be in the player's level and be within 96 blocks.
        if (bait == null || bait.isRemoved() || bait.level() != p.level()
                || bait.distanceToSqr(p) > 96 * 96) return;

        Vec3 toward = p.position().subtract(Vec3.atBottomCenterOf(spot))
                .multiply(1, 0, 1).normalize().scale(2.0);
        Vec3 at = Vec3.atBottomCenterOf(spot).add(toward);
        bait.teleportTo(at.x, spot.getY() + 0.2, at.z);
        bait.setDeltaMovement(Vec3.ZERO);
        // Cleared so the same item is not moved again by a later ambush.
        s.bait = null;
    }

    /** Find glass near a player under cover, stand outside it under the sky,
        and break the pane for a while. */
    static boolean peer(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        // This needs the player to be under cover.
        if (level.canSeeSky(p.blockPosition())) return false;     // only when the player is under cover

        for (BlockPos g : BlockPos.betweenClosed(p.blockPosition().offset(-10, -2, -10),
                p.blockPosition().offset(10, 3, 10))) {
            // Panes closer than 3 blocks (squared distance 9) are skipped.
            if (!Tricks.isGlass(level.getBlockState(g)) || g.distSqr(p.blockPosition()) < 9) continue;
            // Stand just outside it, on the far side from the player.
            Vec3 out = Vec3.atCenterOf(g).subtract(p.position()).multiply(1, 0, 1).normalize();
            // The stand is 1.6 blocks beyond the pane, on the far side from the player, at the
            // player's height.
            BlockPos spot = Spots.stand(level, BlockPos.containing(
                            Vec3.atCenterOf(g).add(out.scale(1.6))).atY(p.blockPosition().getY()), 3, 3);
            // The stand must be under open sky two blocks up and within 3 blocks of the pane.
            if (spot == null || !level.canSeeSky(spot.above(2)) || spot.distSqr(g) > 9) continue;
            // betweenClosed hands out one mutable position, so the pane's position is copied
            // before it is kept.
            BlockPos glass = g.immutable();
            if (!send(p, spot, Occupant.Mode.WATCH, false)) return false;
            state(p).current.setPeering();
            // Level event 2001 plays block-break particles and sound. It must run before the pane
            // becomes air, because it reads the block id.
            level.levelEvent(2001, glass, Block.getId(level.getBlockState(glass)));
            TempBlocks.place(level, glass, Blocks.AIR.defaultBlockState());
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------
    // Effigy / admin hooks
    // ------------------------------------------------------------------

    /** Schedule a return two to four minutes from now. */
    static void comeBackLater(ServerPlayer p) {
        // The return falls 2400 to 4799 ticks from now, between two and nearly four minutes.
        state(p).returnAt = p.level().getGameTime() + 2400 + p.getRandom().nextInt(2400);
    }

    static boolean summonFinal(ServerPlayer p) {
        State s = state(p);
        // The current Occupant is discarded first; otherwise send would refuse.
        if (s.current != null && !s.current.isRemoved()) s.current.discard();
        return hunt(p, true);
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    static boolean send(ServerPlayer p, BlockPos spot, Occupant.Mode mode, boolean finalFight) {
        State s = state(p);
        // This enforces the single-Occupant rule. The caller sees false.
        if (s.current != null && !s.current.isRemoved()) return false;
        Occupant it = Occupant.send(p, spot, mode, finalFight);
        if (it == null) return false;
        s.current = it;
        OccupantMod.LOGGER.info("Occupant: {} -> {} at {} (stage {})",
                p.getName().getString(), mode, spot.toShortString(), Memory.stage(p));
        return true;
    }

    /** Record an item the player threw, so an ambush can use it as bait. */
    static void noteToss(ServerPlayer p, ItemEntity item) {
        state(p).bait = item;
    }

    /** A spot out of view and more than 8 blocks from the player. */
    static BlockPos hiddenNear(ServerPlayer p, Vec3 centre, double min, double max,
                               float fromYaw, float toYaw) {
        // 64 is 8 squared, so the spot must be more than 8 blocks from the player.
        return Spots.ring(p, centre, min, max, fromYaw, toYaw, 8, 40,
                c -> !Spots.seesSpot(p, Vec3.atBottomCenterOf(c), Occupant.HEIGHT)
                        && c.distSqr(p.blockPosition()) > 64);
    }

    static Occupant current(ServerPlayer p) {
        State s = STATES.get(p.getUUID());
        return s == null || s.current == null || s.current.isRemoved() ? null : s.current;
    }

    static void forget(ServerPlayer p) {
        State s = STATES.remove(p.getUUID());
        // Forgetting a player also removes its Occupant from the world.
        if (s != null && s.current != null) s.current.discard();
    }

    static void clear() {
        STATES.values().forEach(s -> { if (s.current != null) s.current.discard(); });
        STATES.clear();
    }

    /** Night, or a dim spot. */
    static boolean isDark(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        // Light below 6 counts as dark even by day.
        return !level.isDay() || level.getMaxLocalRawBrightness(p.blockPosition()) < 6;
    }

    private static boolean near(ServerPlayer p, BlockPos pos, double dist) {
        // The comparison is strict, on squared block distance.
        return p.blockPosition().distSqr(pos) < dist * dist;
    }

    private Mind() { }
}
