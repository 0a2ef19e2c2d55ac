/*
 * Keeps a per-player model keyed by UUID in one SavedData object stored on the overworld, so it is
 * shared by all dimensions and survives restarts. Callers reach a player's Notes through of, which
 * creates them on first use and marks the data dirty so changes are written. Notes.save and
 * Notes.load turn each player into NBT and back. The stage is computed on demand from days since
 * first contact, a stored bonus, encounters and kills, then clamped to 0..4, and setStage adjusts
 * only the bonus.
 */
package com.veltenix;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * What it has learned about each player, saved with the world so it persists across restarts.
 */
public final class Memory extends SavedData {

    private static final String NAME = "occupant_memory";

    /**
     * Ordinals index Notes.escapes and are saved as a plain int array, so the order of these
     * constants is what ties saved counts to methods.
     */
    public enum Escape {
        INSIDE("you shut a door on it"),
        HIGH("you climbed out of reach"),
        WATER("you went into the water"),
        DISTANCE("you outran it"),
        LIGHT("you stood in the light"),
        MELEE("you fought it up close"),
        RANGED("you shot at it"),
        DECOY("you threw something to draw it away"),
        STEALTH("you crept away from it");

        public final String description;

        Escape(String description) {
            this.description = description;
        }
    }

    /** One player's learned model. */
    public static final class Notes {
        /** In-game day of first contact, or -1 if not yet set. */
        public long firstDay = -1;
        /** The player's bed, if known. */
        public BlockPos bed;
        public final Map<BlockPos, Integer> doors = new HashMap<>();
        /** Chunk cell -> visits: where the player hangs out. */
        public final Map<Long, Integer> haunts = new HashMap<>();
        /** Escapes per method; a method is known after enough repeats. */
        public final int[] escapes = new int[Escape.values().length];
        /** Remembered hiding spots, oldest first, at most 8. */
        public final List<BlockPos> hides = new ArrayList<>();

        /**
         * Example: with a hide at (0,64,0), noting (2,64,2) gives distSqr 8, which is under 16, so
         * the old hide is dropped and the new one goes to the end. After that, entries past eight
         * are removed from the front, oldest first.
         */
        void noteHide(BlockPos pos) {
            // One hide per cluster: nearby finds replace the older one.
            hides.removeIf(h -> h.distSqr(pos) < 16);
            hides.add(pos.immutable());
            while (hides.size() > 8) hides.remove(0);
        }

        /**
         * Compares squared distances against range squared, so a range of 10 accepts only hides
         * with distSqr under 100. Returns null when the list is empty or no hide is strictly
         * inside the range.
         */
        public BlockPos nearestHide(BlockPos from, double range) {
            BlockPos best = null;
            double bestD = range * range;
            for (BlockPos h : hides) {
                double d = h.distSqr(from);
                if (d < bestD) {
                    bestD = d;
                    best = h;
                }
            }
            return best;
        }
        /** Kills, each counting as a stage. */
        public int kills;
        public boolean grudge;
        public boolean ended;
        /** Encounters so far; every four count as a stage. */
        public int encounters;
        /** Stage offset, adjusted by setStage. */
        public int stageBonus;

        public boolean knows(Escape e) {
            // The threshold is read from config on each call, so a change to learnAfter takes
            // effect at once. With the default of 1, a single escape is enough.
            return escapes[e.ordinal()] >= Config.LEARN_AFTER.get();
        }

        public int count(Escape e) {
            return escapes[e.ordinal()];
        }

        /** Most-used door, or null. */
        public BlockPos favouriteDoor() {
            // When several doors tie on count, which one wins depends on HashMap iteration order.
            return doors.entrySet().stream()
                    .max(Map.Entry.comparingByValue())
                    .map(Map.Entry::getKey)
                    .orElse(null);
        }

        /** Centre of the most-visited haunt chunk at y 64, or null. */
        public BlockPos favouriteHaunt() {
            // Haunts store no height, so y is fixed at 64. A cell of (-1, 2) gives block (-8, 64,
            // 40), the middle of that chunk.
            return haunts.entrySet().stream()
                    .max(Map.Entry.comparingByValue())
                    .map(e -> new BlockPos(cellX(e.getKey()) * 16 + 8, 64, cellZ(e.getKey()) * 16 + 8))
                    .orElse(null);
        }

        void noteDoor(BlockPos pos) {
            // The key is made immutable because a mutable BlockPos changed after insertion would
            // corrupt the map.
            doors.merge(pos.immutable(), 1, Integer::sum);
            trim(doors, 24);
        }

        void noteHaunt(BlockPos pos) {
            // Shifting by 4 turns block coordinates into chunk coordinates and floors negatives,
            // so x -1 and x -16 both land in chunk -1.
            haunts.merge(cell(pos.getX() >> 4, pos.getZ() >> 4), 1, Integer::sum);
            trim(haunts, 64);
        }

        CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.putLong("firstDay", firstDay);
            // Bed is written only when known, and load checks contains, so an absent key comes
            // back as null.
            if (bed != null) tag.putLong("bed", bed.asLong());
            ListTag doorList = new ListTag();
            doors.forEach((p, n) -> {
                CompoundTag d = new CompoundTag();
                d.putLong("p", p.asLong());
                d.putInt("n", n);
                doorList.add(d);
            });
            tag.put("doors", doorList);
            ListTag hauntList = new ListTag();
            haunts.forEach((c, n) -> {
                CompoundTag h = new CompoundTag();
                h.putLong("c", c);
                h.putInt("n", n);
                hauntList.add(h);
            });
            tag.put("haunts", hauntList);
            tag.putIntArray("escapes", escapes);
            tag.putLongArray("hides", hides.stream().mapToLong(BlockPos::asLong).toArray());
            tag.putInt("kills", kills);
            tag.putBoolean("grudge", grudge);
            tag.putBoolean("ended", ended);
            tag.putInt("encounters", encounters);
            tag.putInt("stageBonus", stageBonus);
            return tag;
        }

        static Notes load(CompoundTag tag) {
            Notes n = new Notes();
            n.firstDay = tag.getLong("firstDay");
            if (tag.contains("bed")) n.bed = BlockPos.of(tag.getLong("bed"));
            for (Tag t : tag.getList("doors", Tag.TAG_COMPOUND)) {
                CompoundTag d = (CompoundTag) t;
                n.doors.put(BlockPos.of(d.getLong("p")), d.getInt("n"));
            }
            for (Tag t : tag.getList("haunts", Tag.TAG_COMPOUND)) {
                CompoundTag h = (CompoundTag) t;
                n.haunts.put(h.getLong("c"), h.getInt("n"));
            }
            int[] saved = tag.getIntArray("escapes");
            // Copying at most the shorter length lets data saved with fewer or more Escape
            // constants load without an index error, and any missing counts stay at 0.
            System.arraycopy(saved, 0, n.escapes, 0, Math.min(saved.length, n.escapes.length));
            for (long h : tag.getLongArray("hides")) n.hides.add(BlockPos.of(h));
            n.kills = tag.getInt("kills");
            n.grudge = tag.getBoolean("grudge");
            n.ended = tag.getBoolean("ended");
            n.encounters = tag.getInt("encounters");
            n.stageBonus = tag.getInt("stageBonus");
            return n;
        }
    }

    private final Map<UUID, Notes> players = new HashMap<>();

    /**
     * Memory::new builds a fresh instance when nothing is saved yet, and Memory::load is used when
     * saved data exists. No data-fixer type is given.
     */
    private static final Factory<Memory> FACTORY = new Factory<>(Memory::new, Memory::load, null);

    public static Memory get(MinecraftServer server) {
        // Stored on the overworld for every dimension.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, NAME);
    }

    public static Notes of(ServerPlayer player) {
        Memory memory = get(player.server);
        // Dirty is set on every lookup, even a read, because callers change the returned Notes
        // directly.
        memory.setDirty();
        return memory.players.computeIfAbsent(player.getUUID(), id -> new Notes());
    }

    public static void forget(ServerPlayer player) {
        Memory memory = get(player.server);
        memory.players.remove(player.getUUID());
        memory.setDirty();
    }

    /** Stage 0..4: days since first contact plus bonus, encounters and kills. */
    public static int stage(ServerPlayer player) {
        return Math.clamp(rawStage(player), 0, 4);
    }

    private static int rawStage(ServerPlayer player) {
        Notes n = of(player);
        // A day is 24000 ticks of day time, so a day time of 50000 gives day 2.
        long day = player.level().getDayTime() / 24000L;
        // First contact is set on the first stage query. It is also reset when the stored day is
        // ahead of the current one, so the day count never goes negative.
        if (n.firstDay < 0 || n.firstDay > day) n.firstDay = day;
        // Example: firstDay 2, day 7, daysPerStage 2, bonus 0, encounters 5 and kills 0 give 5/2 +
        // 0 + 5/4 + 0 = 2 + 1 = 3.
        return (int) ((day - n.firstDay) / Config.DAYS_PER_STAGE.get())
                + n.stageBonus + n.encounters / 4 + n.kills;
    }

    /** Shifts the bonus so the unclamped stage comes out as the given one right now. */
    public static void setStage(ServerPlayer player, int stage) {
        Notes n = of(player);
        // Example: a raw stage of 3 with a target of 1 lowers the bonus by 2. Days, encounters and
        // kills keep counting afterwards, so the stage can rise again from there.
        n.stageBonus += stage - rawStage(player);
    }

    /** Counts one escape by the given method. */
    public static void escaped(ServerPlayer player, Escape how) {
        of(player).escapes[how.ordinal()]++;
        OccupantMod.LOGGER.info("Occupant: {} escaped ({}) x{}",
                player.getName().getString(), how, of(player).count(how));
    }

    private static Memory load(CompoundTag tag, HolderLookup.Provider registries) {
        Memory m = new Memory();
        CompoundTag all = tag.getCompound("players");
        for (String key : all.getAllKeys()) {
            try {
                // UUID.fromString throws IllegalArgumentException for a key that is not a UUID.
                m.players.put(UUID.fromString(key), Notes.load(all.getCompound(key)));
            } catch (IllegalArgumentException ignored) {
                // Corrupt key: drop that player's notes rather than the entire memory.
            }
        }
        return m;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag all = new CompoundTag();
        players.forEach((id, notes) -> all.put(id.toString(), notes.save()));
        tag.put("players", all);
        return tag;
    }

    private static long cell(int cx, int cz) {
        // Packs chunk x into the high 32 bits and z into the low 32, and masking z stops a
        // negative value from sign-extending over x. Example: (1, -1) becomes 0x00000001FFFFFFFF,
        // and cellX and cellZ read back 1 and -1.
        return ((long) cx << 32) | (cz & 0xFFFFFFFFL);
    }

    private static int cellX(long c) {
        return (int) (c >> 32);
    }

    private static int cellZ(long c) {
        return (int) c;
    }

    /**
     * Removes the size-minus-max entries with the lowest counts, so with max 24 and 26 entries the
     * two least-used go. Ties are broken by the map's iteration order.
     */
    private static <K> void trim(Map<K, Integer> map, int max) {
        if (map.size() <= max) return;
        // Drop the least-used entries.
        List<K> smallest = map.entrySet().stream()
                .sorted(Map.Entry.comparingByValue(Comparator.<Integer>naturalOrder()))
                .limit(map.size() - max)
                .map(Map.Entry::getKey)
                .toList();
        smallest.forEach(map::remove);
    }

}
