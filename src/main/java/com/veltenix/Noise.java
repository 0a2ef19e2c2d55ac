package com.veltenix;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * The noise meter of each player while the occupant hunts, together with where it last
 * heard them and a trail of their recent positions.
 */
public final class Noise {

    public static final float FULL = 100.0F;

    /**
     * Per-player hunt state. It is dropped as soon as the player is no longer hunted.
     */
    static final class Ears {
        /** 0 = silence, 100 = full. */
        float level;
        Vec3 lastPos;
        /** Where the last sound came from. */
        Vec3 heard;
        /** Whether {@code heard} points at a decoy. */
        boolean decoy;
        Vec3 thrownFrom;
        /** Recent positions, one a second, at most thirty. */
        final Deque<Vec3> trail = new ArrayDeque<>();
    }

    private static final Map<UUID, Ears> EARS = new HashMap<>();

    private static Occupant hunter(ServerPlayer p) {
        Occupant it = Mind.current(p);
        // Only HUNT mode counts. In any other mode, add, decoy and tick do nothing for this
        // player.
        return it != null && it.mode() == Occupant.Mode.HUNT ? it : null;
    }

    static Ears ears(ServerPlayer p) {
        return EARS.computeIfAbsent(p.getUUID(), id -> new Ears());
    }

    public static float level(ServerPlayer p) {
        Ears e = EARS.get(p.getUUID());
        // A player with no entry reads as silent.
        return e == null ? 0 : e.level;
    }

    public static void set(ServerPlayer p, float level) {
        ears(p).level = level;
    }

    /** Push the noise meter directly and mark the player's position as heard. */
    public static void add(ServerPlayer p, float amount) {
        Occupant it = hunter(p);
        if (it == null) {
            return;
        }
        Ears e = ears(p);
        // While it listens, the amount counts double. For example, adding 10 at level 95 is capped
        // at 100.
        e.level = Math.min(FULL, e.level + amount * (it.isListening() ? 2 : 1));
        e.heard = p.position();
        e.decoy = false;
    }

    /**
     * A decoy sound at {@code where}. Once the decoy escape is known, the player's own
     * position is heard instead.
     */
    public static void decoy(ServerPlayer p, Vec3 where) {
        Occupant it = hunter(p);
        // Decoys have no effect once a chase has begun.
        if (it == null || it.isChasing()) {
            return;
        }
        Ears e = ears(p);
        // Once the decoy escape is known, throwing one gives away the player's own position
        // instead.
        if (Memory.of(p).knows(Memory.Escape.DECOY)) {
            e.heard = p.position();
            e.decoy = false;
            it.say(p, ModSounds.Voice.DECOY);
            return;
        }
        e.heard = where;
        e.decoy = true;
        e.thrownFrom = p.position();
    }

    static void tick(ServerPlayer p) {
        Ears e = EARS.get(p.getUUID());
        Occupant it = hunter(p);
        if (it == null) {
            if (e != null) {
                EARS.remove(p.getUUID());
                // This is sent once when the hunt ends, instead of the usual level|listening
                // string.
                Net.fx(p, FxPayload.METER, "-1");
            }
            return;
        }
        if (e == null) {
            e = ears(p);
        }

        // Horizontal distance moved since the last tick.
        Vec3 last = e.lastPos;
        e.lastPos = p.position();
        // On the first tick there is no previous position, so the player counts as not having
        // moved.
        double moved = last == null ? 0 : p.position().subtract(last).horizontalDistance();

        float gain = 0;
        // Drift of 0.02 blocks or less per tick makes no noise.
        if (moved > 0.02) {
            if (p.isShiftKeyDown()) {
                gain = Memory.of(p).knows(Memory.Escape.STEALTH) ? 0.5F : 0.1F;
            } else if (p.isSprinting()) {
                gain = 2.2F;
            } else {
                gain = 0.65F;
            }
        }
        // While it listens, every sound counts double.
        if (it.isListening()) {
            gain *= 2;
        }
        // Loud enough, and it knows exactly where the sound came from.
        if (gain > 0 && gain >= 0.4F) {
            // A gain of 0.4 or more pins the player's exact position. Sneaking at 0.1 never
            // reaches it, even doubled to 0.2. A stealth sneak at 0.5, or walking at 0.65, does.
            e.heard = p.position();
            e.decoy = false;
        }

        // The meter decays by 0.5 each tick.
        e.level = Math.max(0, Math.min(FULL, e.level + gain - 0.5F));

        // One sample every 20 ticks, so thirty entries hold about the last thirty seconds.
        if (p.tickCount % 20 == 0) {
            e.trail.addLast(p.position());
            while (e.trail.size() > 30) {
                e.trail.removeFirst();
            }
        }
        if (p.tickCount % 2 == 0) {
            // Sent every other tick as level|listening, for example "42|1".
            Net.fx(p, FxPayload.METER, Math.round(e.level) + "|" + (it.isListening() ? 1 : 0));
        }
    }

    static void forget(ServerPlayer p) {
        EARS.remove(p.getUUID());
    }

    static void clear() {
        EARS.clear();
    }

    private Noise() {
    }
}
