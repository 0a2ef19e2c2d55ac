package com.veltenix;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Toggles. Days-per-stage = in-game days before it grows bolder. */
public final class Config {
    /**
     * All values below are added to this one builder in declaration order. SPEC is built from it
     * last, so any new value must be declared above SPEC.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Used as a divisor when Memory.rawStage counts elapsed days. The lower bound of 1 keeps that
     * from ever dividing by zero.
     */
    public static final ModConfigSpec.IntValue DAYS_PER_STAGE = BUILDER
            .comment("In-game days before it grows bolder (there are 5 stages: 0 = barely there ... 4 = hunting you).")
            .defineInRange("daysPerStage", 1, 1, 30);

    /** Roughly one thought every this many seconds, randomised ±50%. */
    public static final ModConfigSpec.IntValue THINK_SECONDS = BUILDER
            .comment("Roughly how many seconds between the times it decides to do something (randomised +/-50%).")
            .defineInRange("thinkSeconds", 60, 10, 1800);

    /** A lull after anything happens before anything else can. */
    public static final ModConfigSpec.IntValue GAP_SECONDS = BUILDER
            .comment("After anything happens, how many seconds before anything else can happen. (For things where it shows up, counted from when it's gone.)")
            .defineInRange("gapSeconds", 60, 0, 3600);

    /** After a particular event fires, it won't fire again for this many minutes. */
    public static final ModConfigSpec.IntValue REPEAT_MINUTES = BUILDER
            .comment("After something happens, how many minutes before that same thing can happen again.")
            .defineInRange("repeatMinutes", 5, 0, 240);

    /**
     * Notes.knows treats a method as learned once its escape count reaches this. With the default
     * of 1, a single escape is enough.
     */
    public static final ModConfigSpec.IntValue LEARN_AFTER = BUILDER
            .comment("How many times you have to escape it the same way before it learns to stop you doing that.")
            .defineInRange("learnAfter", 1, 1, 10);

    /** Seconds before a light it put out or a block it pulled away is put back. */
    public static final ModConfigSpec.IntValue RESTORE_SECONDS = BUILDER
            .comment("Seconds before lights it puts out and blocks it pulls away are put back.")
            .defineInRange("restoreSeconds", 180, 10, 3600);

    /** Sounds it makes while it isn't there. */
    public static final ModConfigSpec.BooleanValue AMBIENT_SOUNDS = BUILDER
            .comment("Sounds it makes when it isn't there (mimicry, footsteps, knocking...).")
            .define("ambientSounds", true);

    public static final ModConfigSpec.BooleanValue HUNT_MUSIC = BUILDER
            .comment("Play the hunt music while it is chasing you.")
            .define("huntMusic", true);

    /**
     * Static fields initialise in order, so SPEC sees only the values defined before this line.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    private Config() {}
}
