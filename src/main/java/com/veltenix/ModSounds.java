/*
 * Registers every sound of the mod under the "occupant" namespace through one deferred register
 * and sends those sounds to players. Fixed sounds are static fields. Broadcast and voice sounds
 * are created in static loops, named by index or by lowercased enum name. Each helper either plays
 * a sound through the level to everyone in range or sends a packet to one player's connection. The
 * stop helper silences a sound by its registry id, and the music helpers reuse inHead and stop
 * with the hunt track.
 */
package com.veltenix;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The audio library: every sound of the mod is registered here, together with helpers
 * that play them to the world or to a single player.
 */
public final class ModSounds {

    /**
     * Static fields and blocks initialise in textual order, so this must stay above every register
     * call; moved lower, those calls would find it null.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "occupant");

    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        // A variable-range event is audible over a distance that scales with the volume passed at
        // play time, rather than over a fixed radius.
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath("occupant", name)));
    }

    public static final DeferredHolder<SoundEvent, SoundEvent> BREATH = register("breath");
    public static final DeferredHolder<SoundEvent, SoundEvent> INHALE = register("inhale");
    public static final DeferredHolder<SoundEvent, SoundEvent> HUM = register("hum");
    public static final DeferredHolder<SoundEvent, SoundEvent> KNOCK = register("knock");
    public static final DeferredHolder<SoundEvent, SoundEvent> SCRATCH = register("scratch");
    public static final DeferredHolder<SoundEvent, SoundEvent> STEP = register("step");
    public static final DeferredHolder<SoundEvent, SoundEvent> CRACK = register("crack");
    public static final DeferredHolder<SoundEvent, SoundEvent> CROAK = register("croak");
    public static final DeferredHolder<SoundEvent, SoundEvent> CLICKS = register("clicks");
    public static final DeferredHolder<SoundEvent, SoundEvent> GROWL = register("growl");
    public static final DeferredHolder<SoundEvent, SoundEvent> SLASH = register("slash");
    public static final DeferredHolder<SoundEvent, SoundEvent> CRUNCH = register("crunch");
    public static final DeferredHolder<SoundEvent, SoundEvent> SWELL = register("swell");
    public static final DeferredHolder<SoundEvent, SoundEvent> ALERT = register("alert");
    /**
     * Sizes both the array and the loop that fills it, giving broadcast_0, broadcast_1 and
     * broadcast_2.
     */
    public static final int BROADCAST_COUNT = 3;
    /** Sounds registered as broadcast_0 .. broadcast_{@value #BROADCAST_COUNT}-1. */
    @SuppressWarnings("unchecked")
    public static final DeferredHolder<SoundEvent, SoundEvent>[] BROADCAST = new DeferredHolder[BROADCAST_COUNT];

    /** The hunt track; {@link #HUNT_MUSIC_TICKS} is its length in ticks. */
    public static final DeferredHolder<SoundEvent, SoundEvent> HUNT_MUSIC;
    /**
     * At 20 ticks a second, 1251 ticks is about 62.5 seconds.
     */
    public static final int HUNT_MUSIC_TICKS = 1251;

    static {
        for (int i = 0; i < BROADCAST_COUNT; i++) {
            BROADCAST[i] = register("broadcast_" + i);
        }
        // The final field is assigned here, after the broadcast loop, so the hunt track is
        // registered after every broadcast sound.
        HUNT_MUSIC = register("hunt_music");
    }

    /** Voice lines, each registered as voice_&lt;name&gt;. */
    public enum Voice {
        HUNT, FOUND, HEAR, LOST, LEARNED, WATER, HIGH,
        INSIDE, LIGHT, DISTANCE, DECOY, STEALTH, BEHIND, MERCY, WATCH, DOOR, DEAD, FINAL
    }

    /**
     * The next static block fills this map with one entry for every Voice constant, so voice
     * returns a holder for any constant.
     */
    private static final Map<Voice, DeferredHolder<SoundEvent, SoundEvent>> VOICES = new EnumMap<>(Voice.class);

    static {
        for (Voice v : Voice.values()) {
            // Locale.ROOT keeps names such as LIGHT lowercasing to voice_light whatever the
            // default locale is.
            VOICES.put(v, register("voice_" + v.name().toLowerCase(Locale.ROOT)));
        }
    }

    public static Holder<SoundEvent> voice(Voice v) {
        return VOICES.get(v);
    }

    /** Wrap a vanilla SoundEvent without registering anything. */
    public static Holder<SoundEvent> vanilla(SoundEvent sound) {
        // Lets vanilla sounds use the same Holder-based packet path as the mod's own sounds.
        return BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound);
    }

    /** Positional sound audible to every player in range. */
    public static void at(ServerLevel level, double x, double y, double z,
                          Holder<SoundEvent> sound, float volume, float pitch) {
        // A null player excludes no one, so every player in range hears it, and its loudness
        // follows the hostile-creatures volume setting.
        level.playSound(null, x, y, z, sound.value(), SoundSource.HOSTILE, volume, pitch);
    }

    /** Positional sound for one player only. */
    public static void near(ServerPlayer player, double x, double y, double z,
                            Holder<SoundEvent> sound, float volume, float pitch) {
        // Only this player's connection receives the packet, and the seed from their random source
        // picks the sound variant the client plays.
        player.connection.send(new ClientboundSoundPacket(sound, SoundSource.HOSTILE,
                x, y, z, volume, pitch, player.getRandom().nextLong()));
    }

    /**
     * A vanilla sound played as if it came from a block, sent to this one player only.
     */
    public static void fake(ServerPlayer player, double x, double y, double z,
                            SoundEvent sound, float volume, float pitch) {
        // The blocks category makes the client's block volume control it, as it would a real block
        // sound.
        player.connection.send(new ClientboundSoundPacket(vanilla(sound), SoundSource.BLOCKS,
                x, y, z, volume, pitch, player.getRandom().nextLong()));
    }

    /** A sound played at the player's own eyes. */
    public static void inHead(ServerPlayer player, Holder<SoundEvent> sound, float volume) {
        // Playing at the player's eye position gives the sound no direction, at a fixed pitch of
        // 1.0.
        player.connection.send(new ClientboundSoundPacket(sound, SoundSource.HOSTILE,
                player.getX(), player.getEyeY(), player.getZ(), volume, 1.0F, player.getRandom().nextLong()));
    }

    public static void stop(ServerPlayer player, DeferredHolder<SoundEvent, SoundEvent> sound) {
        // Matches only the hostile category, which every helper here uses except fake, so sounds
        // sent by fake are not stopped.
        player.connection.send(new ClientboundStopSoundPacket(sound.getId(), SoundSource.HOSTILE));
    }

    /** Start the hunt track for this player. */
    public static void startMusic(ServerPlayer player) {
        inHead(player, HUNT_MUSIC, 1.0F);
    }

    /** Stop the hunt track for this player. */
    public static void stopMusic(ServerPlayer player) {
        stop(player, HUNT_MUSIC);
    }

    private ModSounds() {}
}
