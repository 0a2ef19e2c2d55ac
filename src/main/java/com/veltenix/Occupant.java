package com.veltenix;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.WallClimberNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

/**
 * The Occupant. A tall figure sent after one player: it watches, stalks and hunts, and learns from every way
 * that player escapes it.
 */
public class Occupant extends PathfinderMob {

    /** Animation ids, client-synced. */
    public static final int IDLE = 0, WATCH = 1, CREEP = 2, RUN = 3, ATTACK = 4, DEAD = 5, REVEAL = 6, LISTEN = 7;

    /**
     * What it is doing now. Only HUNT uses the chase, search and memory logic.
     */
    public enum Mode { WATCH, STALK, BEHIND, HUNT, AMBUSH, SLINK, FLEE, MERCY, DEAD }

    private static final EntityDataAccessor<Integer> ACT =
            SynchedEntityData.defineId(Occupant.class, EntityDataSerializers.INT);

    public static final float HEIGHT = 3.4f;
    /** Approximate eye height above feet, for look checks. */
    static final double HEAD = 3.1;
    private static final float FINAL_HEALTH = 300f;

    // ---------------------------------------------------------------- identity & mode

    /** The player it was sent after. */
    private UUID targetId;
    private Mode mode = Mode.WATCH;
    private int modeTicks;
    /** Age in ticks. */
    private int life;
    private boolean finalFight;
    private boolean fled;
    private boolean remnantDropped;
    /** After learning HIGH, it can climb walls. */
    private boolean climber;
    private boolean peering;
    /** Cooldown on the grab. */
    private int grabCooldown = 100;
    private float lastYaw;

    private int seenTicks;
    private int unseenTicks;
    private int blockedTicks;
    private int lightTicks;
    private int attackCooldown;
    private int actTicks;
    /** After it strikes a player holding a melee weapon, it steps back for a moment. */
    private int backOffTicks;
    private int pullCooldown;
    private int talkCooldown;
    /** Ticks since it was last hurt; the final fight heals after a while without damage. */
    private int sinceHurt;
    private Vec3 lastPlayerPos;
    private Vec3 playerVelocity = Vec3.ZERO;
    private Vec3 slinkTo;
    private boolean chasing;
    private int huntStage;
    private int listenTicks;
    private int nextListen = 100;
    private Vec3 wanderTo;
    private int checkedHide;
    private final EnumSet<Memory.Escape> countedThisHunt = EnumSet.noneOf(Memory.Escape.class);
    private final EnumSet<ModSounds.Voice> saidThisHunt = EnumSet.noneOf(ModSounds.Voice.class);
    private int musicTicks;
    private boolean musicPlaying;
    /** Index of the broadcast being played, or -1 for none. */
    private int broadcast = -1;

    public Occupant(EntityType<? extends Occupant> type, Level level) {
        super(type, level);
        // A negative malus keeps pathfinding out of water. learnCounters lifts it to 0 once WATER
        // is known.
        setPathfindingMalus(PathType.WATER, -1);
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 60)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.FOLLOW_RANGE, 96)
                .add(Attributes.STEP_HEIGHT, 1.1)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.ARMOR, 4);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ACT, IDLE);
    }

    /** The animation to play. */
    public int getAct() { return entityData.get(ACT); }

    private void setAct(int act) {
        // The synced value is only written when it changes.
        if (getAct() != act) entityData.set(ACT, act);
    }

    public Mode mode() { return mode; }

    /**
     * Standing still to listen during a search.
     */
    public boolean isListening() {
        return mode == Mode.HUNT && !chasing && listenTicks > 0;
    }

    /** Running at you. The chase cue belongs to this state and nothing else. */
    public boolean isChasing() {
        return mode == Mode.HUNT && chasing;
    }

    // ---------------------------------------------------------------- mode control (server)

    static Occupant send(ServerPlayer player, BlockPos at, Mode mode, boolean finalFight) {
        Occupant it = ModEntities.OCCUPANT.get().create(
                player.serverLevel(), EntitySpawnReason.TRIGGERED);
        // The factory can return null, and callers must handle that.
        if (it == null) return null;
        it.targetId = player.getUUID();
        it.finalFight = finalFight;
        it.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5,
                Spots.yawTowards(at.getX() + 0.5, at.getZ() + 0.5, player.getX(), player.getZ()), 0);
        it.lastPlayerPos = player.position();
        it.lastYaw = player.getYRot();
        // Max health is raised before setHealth; otherwise the health would be clamped to the old
        // maximum of 60.
        if (finalFight) {
            it.getAttribute(Attributes.MAX_HEALTH).setBaseValue(FINAL_HEALTH);
            it.getAttribute(Attributes.ARMOR).setBaseValue(12);
            it.setHealth(FINAL_HEALTH);
        }
        player.serverLevel().addFreshEntity(it);
        it.setMode(mode);
        return it;
    }

    private void setMode(Mode next) {
        // Only leaving HUNT tears down the music and broadcast; switching HUNT to HUNT keeps them.
        if (mode == Mode.HUNT && next != Mode.HUNT) endHuntEffects();
        mode = next;
        modeTicks = 0;
        seenTicks = 0;
        unseenTicks = 0;
        blockedTicks = 0;
        lightTicks = 0;
        slinkTo = null;
        navigation.stop();
        // Every new hunt rebuilds its abilities from memory, so lessons learned during a previous
        // hunt apply from here on.
        if (next == Mode.HUNT) learnCounters();
    }

    /** What this hunt can do, given what it has been through before. */
    private void learnCounters() {
        ServerPlayer p = target();
        if (p == null) return;
        if (knows(p, Memory.Escape.WATER)) setPathfindingMalus(PathType.WATER, 0f);
        // The climbing navigation is installed once and never reverted; the climber flag stops it
        // being rebuilt on later hunts.
        if (knows(p, Memory.Escape.HIGH) && !climber) {
            climber = true;
            navigation = new WallClimberNavigation(this, level());
        }
        // Set on both the node evaluator and the ground navigation. The climbing navigation is
        // also a ground navigation, so the second call applies either way.
        navigation.getNodeEvaluator().setCanOpenDoors(knows(p, Memory.Escape.INSIDE));
        if (navigation instanceof GroundPathNavigation ground) {
            ground.setCanOpenDoors(knows(p, Memory.Escape.INSIDE));
        }
    }

    /** The condition memory teaches by; a final boss never needs the lesson. */
    private boolean knows(ServerPlayer p, Memory.Escape e) {
        // In a final fight it behaves as if every escape has already been learned.
        return finalFight || Memory.of(p).knows(e);
    }

    private ServerPlayer target() {
        if (targetId == null || level().getServer() == null) return null;
        return level().getServer().getPlayerList().getPlayer(targetId);
    }

    public boolean isFinalFight() { return finalFight; }

    void setPeering() { peering = true; }

    // ---------------------------------------------------------------- voice

    /** Speaks from where it stands, at most once per cooldown. */
    void say(ServerPlayer p, ModSounds.Voice line) {
        // A cooldown of 180 ticks (9 s). Calls on the client do nothing.
        if (talkCooldown > 0 || !(level() instanceof ServerLevel level)) return;
        talkCooldown = 180;
        ModSounds.at(level, getX(), getY() + HEAD, getZ(), ModSounds.voice(line), 2.2f, 1f);
    }

    private void sayOnce(ServerPlayer p, ModSounds.Voice line) {
        // add is false for a line already spoken, so each line plays once per hunt. The cooldown
        // is cleared so it is not muted.
        if (saidThisHunt.add(line)) {
            talkCooldown = 0;
            say(p, line);
        }
    }

    // ---------------------------------------------------------------- main tick (server)

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level)) return;
        life++;
        ServerPlayer p = target();
        // Any of these ends it silently: the target is offline, dead, in another dimension,
        // spectating, or more than 160 blocks away. The squared distance avoids a square root.
        if (p == null || !p.isAlive() || p.level() != level || p.isSpectator()
                || distanceToSqr(p) > 160.0 * 160.0) {
            discard();
            return;
        }
        modeTicks++;
        sinceHurt++;
        if (attackCooldown > 0) attackCooldown--;
        if (actTicks > 0) actTicks--;
        if (pullCooldown > 0) pullCooldown--;
        if (talkCooldown > 0) talkCooldown--;
        if (grabCooldown > 0) grabCooldown--;

        // Animals nearby run from it.
        if (life % 20 == 0 && mode != Mode.DEAD) scatterAnimals(level);

        // Sampled player velocity, used to cut the player off.
        if (life % 10 == 0) {
            // Sampled every 10 ticks, which is half a second. Doubling turns the displacement into
            // blocks per second: 3 blocks in 10 ticks gives 6.
            playerVelocity = p.position().subtract(lastPlayerPos).scale(2.0);
            lastPlayerPos = p.position();
        }

        boolean seen = Spots.seesSpot(p, position(), HEIGHT);
        float turning = Mth.wrapDegrees(p.getYRot() - lastYaw);
        lastYaw = p.getYRot();
        // Seen, or about to be as the player turns toward it.
        boolean aboutToBeSeen = seen || Math.abs(turning) > 4f
                && Spots.inView(p, position().add(0, HEIGHT * 0.7f, 0), p.getYRot() + turning * 6f, p.getXRot());

        if (seen) unseenTicks = 0; else unseenTicks++;

        // The cue lasts exactly as long as the chase.
        if (isChasing() && Config.HUNT_MUSIC.get() && --musicTicks <= 0) {
            ModSounds.startMusic(p);
            musicPlaying = true;
            musicTicks = ModSounds.HUNT_MUSIC_TICKS;
        }

        switch (mode) {
            case WATCH  -> watch(p, seen);
            case STALK  -> stalk(p, seen);
            case BEHIND -> behind(p, seen);
            case HUNT   -> hunt(level, p, seen);
            case AMBUSH -> ambush(p);
            case SLINK  -> slink(p, seen);
            case FLEE   -> flee(p);
            case MERCY  -> mercy(p);
            case DEAD   -> lieDead(p);
        }

        if (mode != Mode.DEAD && mode != Mode.FLEE) {
            // During a hunt it only turns to face the player while actually chasing and not
            // backing off. Searching and backing off steer by the path instead.
            if (mode != Mode.HUNT || (backOffTicks <= 0 && chasing)) faceTowards(p);
        }
        makeNoises(level, p);
    }

    // ---------------------------------------------------------------- modes

    /** A vigil stands. It faces you. */
    private void watch(ServerPlayer p, boolean seen) {
        navigation.stop();
        setAct(WATCH);
        // It follows you with its eyes. That is enough.
        if (Spots.staring(p, getEyePosition()) && ++seenTicks == 25 && random.nextInt(3) == 0) {
            say(p, ModSounds.Voice.WATCH);
        }
        // Stared at too long, or approached, it slinks off.
        if (seenTicks > 40 || (peering
                ? distanceToSqr(p) < 2.5 * 2.5
                : distanceToSqr(p) < 14.0 * 14.0)) {
            setMode(Mode.SLINK);
        }
        // Left unseen long enough, it leaves.
        else if (modeTicks > 20 * 75 && !seen) discard();
    }

    /** The long game: it stands on its mark. */
    private void stalk(ServerPlayer p, boolean seen) {
        navigation.stop();
        // Hold position: it stands on its marks.
        setDeltaMovement(0, getDeltaMovement().y, 0);
        setAct(IDLE);
        // Looked at, or approached, it is gone.
        boolean lookedAt = Spots.staring(p, position().add(0, 1.7f, 0))
                || Spots.staring(p, position().add(0, HEAD, 0));
        if (lookedAt || distanceToSqr(p) < 8.0 * 8.0) {
            discard();
            return;
        }
        // Left unseen long enough, it leaves.
        if (modeTicks > 20 * 90 && !seen) discard();
    }

    /** Behind you. */
    private void behind(ServerPlayer p, boolean seen) {
        navigation.stop();
        // Once a 30-tick reveal has played out, the next tick finds REVEAL still set and removes
        // it. This check must come before setAct(IDLE) overwrites the act.
        if (actTicks > 0) return;
        if (getAct() == REVEAL) {
            discard();
            return;
        }
        setAct(IDLE);
        if (seen) {
            // Caught in sight: it reveals itself and speaks.
            setAct(REVEAL);
            actTicks = 30;
            talkCooldown = 0;
            ModSounds.near(p, getX(), getY() + HEAD, getZ(),
                    ModSounds.voice(ModSounds.Voice.BEHIND), 1.6f, 1f);
            p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 50, 0, false, false));
        } else if (modeTicks > 20 * 5) {
            if (random.nextBoolean()) {
                ModSounds.near(p, getX(), getY() + HEAD, getZ(),
                        ModSounds.voice(ModSounds.Voice.BEHIND), 0.9f, 1f);
            }
            discard();
        }
    }

    /** Waits until you come close or look at it, then hunts. */
    private void ambush(ServerPlayer p) {
        navigation.stop();
        setAct(IDLE);
        double d = distanceTo(p);
        // && binds tighter than ||: closer than 5 blocks, or closer than 12 while being stared at.
        if (d < 5 || d < 12 && Spots.staring(p, getEyePosition())) {
            setAct(REVEAL);
            actTicks = 14;
            ModSounds.near(p, getX(), getY() + HEAD, getZ(), ModSounds.SWELL, 1f, 1f);
            // startHunt resets chasing to false, so it has to run before startChase or the chase
            // would be cancelled.
            startHunt(p, false);
            startChase(p);
        } else if (modeTicks > 20 * 180 && unseenTicks > 20) {
            discard();
        }
    }

    /** Slinking off after being seen or after a retreat. */
    private void slink(ServerPlayer p, boolean seen) {
        // Gone 8 ticks after leaving sight, or after 40 seconds at most.
        if (unseenTicks > 8 || modeTicks > 20 * 40) {
            discard();
            return;
        }
        setAct(CREEP);
        // Heads for a spot out of the player's sight.
        if (slinkTo == null && modeTicks % 20 == 1) {
            BlockPos hide = Spots.ring(p, position(), 4, 14, 0, 360, 4, 24,
                    spot -> !Spots.seesSpot(p, Vec3.atBottomCenterOf(spot), HEIGHT));
            if (hide != null) slinkTo = Vec3.atBottomCenterOf(hide);
        }
        if (slinkTo != null) {
            navigation.moveTo(slinkTo.x, slinkTo.y, slinkTo.z, 0.8);
        } else {
            setAct(WATCH);
        }
    }

    /** Runs from the player, and comes back later. */
    private void flee(ServerPlayer p) {
        setAct(RUN);
        if (modeTicks % 10 == 1) {
            // Flattened before normalizing so it runs level. Standing exactly on the player leaves
            // a zero vector and no real destination.
            Vec3 away = position().add(position().subtract(p.position()).multiply(1, 0, 1)
                    .normalize().scale(16));
            navigation.moveTo(away.x, away.y, away.z, 1.3);
        }
        if (unseenTicks > 20 || modeTicks > 20 * 20) {
            Mind.comeBackLater(p);
            discard();
        }
    }

    /** Spares a player it would have killed. */
    private void mercy(ServerPlayer p) {
        navigation.stop();
        setAct(REVEAL);
        // Timeline: darkness for 7 s and slowness IV for 5 s at once, the voice at 45 ticks,
        // blindness at 90, gone at 100.
        if (modeTicks == 1) {
            ModSounds.near(p, getX(), getY() + HEAD, getZ(), ModSounds.INHALE, 1.2f, 0.85f);
            p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 140, 0, false, false));
            p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 3, false, false));
        }
        if (modeTicks == 45) {
            talkCooldown = 0;
            say(p, ModSounds.Voice.MERCY);
        }
        if (modeTicks == 90) p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 30, 0, false, false));
        if (modeTicks >= 100) discard();
    }

    /**
     * The staged fake death, for a kill without a final fight. It lies still, and is gone once it has been
     * unseen for a while.
     */
    private void lieDead(ServerPlayer p) {
        navigation.stop();
        setAct(DEAD);
        setDeltaMovement(0, getDeltaMovement().y, 0);
        // Leaves after 5 seconds once it has been unseen for over 30 ticks, or after 60 seconds
        // regardless.
        if (modeTicks > 20 * 5 && unseenTicks > 30 || modeTicks > 20 * 60) {
            ModSounds.near(p, getX(), getY() + 0.5, getZ(), ModSounds.voice(ModSounds.Voice.DEAD), 0.8f, 1f);
            discard();
        }
    }

    // ---------------------------------------------------------------- the hunt

    void startHunt(ServerPlayer p, boolean announce) {
        setMode(Mode.HUNT);
        chasing = false;
        listenTicks = 0;
        checkedHide = 0;
        nextListen = 80 + random.nextInt(80);
        countedThisHunt.clear();
        saidThisHunt.clear();
        // Counted on every hunt, including final fights.
        Memory.of(p).encounters++;
        // The stage is read before it may be reset below, so this hunt still uses the high stage.
        // Only the stored stage drops back to 1.
        huntStage = Memory.stage(p);
        if (!finalFight && huntStage >= 4) Memory.setStage(p, 1);
        Noise.set(p, 0);
        if (finalFight) {
            talkCooldown = 0;
            say(p, ModSounds.Voice.FINAL);
            // It does not wait to be seen.
            startChase(p);
        } else if (announce) {
            // Announced shortly after the hunt begins.
            Later.run(30, () -> {
                if (!isRemoved() && mode == Mode.HUNT) {
                    talkCooldown = 0;
                    say(p, ModSounds.Voice.HUNT);
                }
            });
        }
        OccupantMod.LOGGER.info("Occupant: hunting {} (final={})", p.getName().getString(), finalFight);
    }

    /** Plays an alert, then the chosen broadcast if the hunt is still on. */
    void playBroadcast(ServerPlayer p, int which) {
        broadcast = which;
        Net.fx(p, FxPayload.BROADCAST, Integer.toString(which));
        ModSounds.inHead(p, ModSounds.ALERT, 3f);
        Later.run(150, () -> {
            // A newer broadcast or a chase in the meantime changes the index, which cancels this
            // pending one.
            if (!isRemoved() && mode == Mode.HUNT && broadcast == which) {
                ModSounds.inHead(p, ModSounds.BROADCAST[which], 3f);
            }
        });
    }

    /** It has found you: the search turns into a chase. */
    private void startChase(ServerPlayer p) {
        if (chasing) return;
        chasing = true;
        listenTicks = 0;
        Noise.set(p, 75);
        if (broadcast >= 0) {
            ModSounds.stop(p, ModSounds.BROADCAST[broadcast]);
            ModSounds.stop(p, ModSounds.ALERT);
            Net.fx(p, FxPayload.BROADCAST, "-1");
            broadcast = -1;
        }
        talkCooldown = 0; // it has heard you; it has to be able to say so
        say(p, ModSounds.Voice.FOUND);
        p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, false, false));
    }

    private void loseYou(ServerPlayer p) {
        chasing = false;
        stopMusic();
        Memory.Notes notes = Memory.of(p);
        notes.noteHide(p.blockPosition());
        // Sneaking away teaches it stealth.
        if (p.isShiftKeyDown()) {
            count(p, Memory.Escape.STEALTH);
        }
        Noise.Ears e = Noise.ears(p);
        e.heard = p.position(); // it had you a moment ago; start where you were
        e.decoy = false;
        wanderTo = null;
        checkedHide = 0;
        say(p, ModSounds.Voice.LOST);
    }

    private void hunt(ServerLevel level, ServerPlayer p, boolean seen) {
        // Stands still while the reveal animation plays out.
        if (actTicks > 0 && getAct() == REVEAL) { navigation.stop(); return; }

        // A hunt does not last forever.
        if (modeTicks > 20 * (finalFight ? 300 : 150)) {
            giveUp(p, distanceTo(p) > 30 ? Memory.Escape.DISTANCE : null);
            return;
        }
        // The final fight never lets you camp: out of combat for long enough it starts to heal.
        if (finalFight && sinceHurt > 100 && life % 40 == 0) heal(2f);

        if (chasing) chase(level, p, seen);
        else search(level, p);
    }

    /** Searches by ear and by memory. */
    private void search(ServerLevel level, ServerPlayer p) {
        Noise.Ears e = Noise.ears(p);
        double dist = distanceTo(p);
        // Loud enough, or within 2.2 blocks, and the search becomes a chase whatever else is going
        // on.
        if (Noise.level(p) >= 100f || dist < 2.2) {
            startChase(p);
            return;
        }
        // Now and then, when you have been loud, it says it heard you.
        if (Noise.level(p) > 60 && random.nextInt(60) == 0) say(p, ModSounds.Voice.HEAR);

        // Now and then it stops to listen.
        if (listenTicks > 0) {
            listenTicks--;
            navigation.stop();
            setAct(LISTEN);
            return;
        }
        // Counts down only between listens, because the listening branch returns first.
        if (--nextListen <= 0) {
            listenTicks = 40 + random.nextInt(30);
            nextListen = 100 + random.nextInt(120);
            if (random.nextInt(3) == 0) ModSounds.at(level, getX(), getY() + HEAD, getZ(),
                    ModSounds.CLICKS, 1.2f, 0.7f);
            return;
        }

        Memory.Notes notes = Memory.of(p);
        Vec3 goal = null;

        // Go to what it last heard.
        if (e.heard != null) {
            goal = e.heard;
            if (position().distanceTo(e.heard) < 2) {
                // Finding nothing there teaches it the decoy.
                if (e.decoy) {
                    count(p, Memory.Escape.DECOY);
                    e.decoy = false;
                }
                e.heard = null;
                goal = null;
            }
        }
        if (goal == null) {
            // Then a place you hid before, or the trail you left.
            BlockPos hide = notes.nearestHide(blockPosition(), 28);
            // Hiding places closer than 2 blocks are skipped. The counter limits visits to 200
            // search ticks per lost trail and is reset by loseYou and startHunt.
            if (hide != null && checkedHide < 200 && hide.distSqr(blockPosition()) > 4) {
                checkedHide++;
                goal = Vec3.atBottomCenterOf(hide);
                // Speaks only on the first tick it heads for a hiding place.
                if (checkedHide == 1) say(p, ModSounds.Voice.LOST);
            } else if (knows(p, Memory.Escape.STEALTH) && !e.trail.isEmpty()) {
                // Head for the latest trail point it has not already reached.
                for (Vec3 point : e.trail) {
                    // Keeps the last qualifying point in the trail's iteration order.
                    if (point.distanceTo(position()) > 4) goal = point;
                }
            }
        }
        if (goal == null) {
            // Otherwise it wanders around the player.
            if (wanderTo == null || position().distanceTo(wanderTo) < 2 || modeTicks % 200 == 0) {
                wanderTo = Spots.fromYaw(p.position(), random.nextFloat() * 360f, 6 + random.nextInt(10));
            }
            goal = wanderTo;
        }
        // Repaths every 10 ticks, or sooner when the path has run out.
        if (modeTicks % 10 == 0 || navigation.isDone()) {
            navigation.moveTo(goal.x, goal.y, goal.z, 0.6);
        }
        setAct(CREEP);
    }

    private void chase(ServerLevel level, ServerPlayer p, boolean seen) {
        double dist = distanceTo(p);
        Memory.Notes notes = Memory.of(p);

        // Close by, it darkens the player's sight.
        if (dist < 16 && modeTicks % 40 == 0) {
            p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, false, false));
        }
        // It loses you below noise 25, or only below 8 once stealth is learned. A final fight
        // never loses you this way.
        float loseBelow = knows(p, Memory.Escape.STEALTH) ? 8f : 25f;
        // It loses you when you go quiet at a distance.
        if (!finalFight && Noise.level(p) < loseBelow && dist > 6) {
            loseYou(p);
            return;
        }
        // Too far ahead: it gives up.
        if (dist > 48) {
            giveUp(p, Memory.Escape.DISTANCE);
            return;
        }

        // Block light only; daylight does not count.
        boolean playerLit = lightAt(p.blockPosition()) >= 10;
        if (playerLit && !knows(p, Memory.Escape.LIGHT)) {
            // Light holds it back until it has learned otherwise.
            if (lightAt(blockPosition()) >= 8 || dist < 6) {
                navigation.stop();
                setAct(WATCH);
                if (++lightTicks > 240) giveUp(p, Memory.Escape.LIGHT);
                return;
            }
        } else lightTicks = 0;

        // What it has learned, it now uses.
        if (knows(p, Memory.Escape.LIGHT) && modeTicks % 30 == 0 && dist < 24) {
            if (Tricks.snuffLights(p, p.blockPosition(), 8, 2, false) > 0) {
                sayOnce(p, ModSounds.Voice.LIGHT);
            }
        }

        // The cut-off is tried every 4 seconds, only when the player is over 18 blocks away and
        // not looking at it.
        if (knows(p, Memory.Escape.DISTANCE) && modeTicks % 80 == 0 && dist > 18 && !seen) {
            if (cutOff(level, p)) sayOnce(p, ModSounds.Voice.DISTANCE);
        }

        if (knows(p, Memory.Escape.HIGH) && p.getY() - getY() > 2 && horizontalDist(p) < 2.5
                && pullCooldown == 0) {
            pullFromUnder(level, p);
            sayOnce(p, ModSounds.Voice.HIGH);
        }

        if (knows(p, Memory.Escape.WATER) && p.isInWater() && dist < 3) {
            // Drags a swimming player down each tick while within 3 blocks.
            p.setDeltaMovement(p.getDeltaMovement().add(0, -0.12, 0));
            p.hurtMarked = true;
            sayOnce(p, ModSounds.Voice.WATER);
        }

        if (knows(p, Memory.Escape.INSIDE) && openDoorsAhead(level, p)) {
            sayOnce(p, ModSounds.Voice.INSIDE);
        }

        if (horizontalCollision && life % 5 == 0) smashThrough(level, p);

        // Later hunts can grab from a distance.
        if (grabCooldown <= 0 && dist > 5 && dist < 12 && hasLineOfSight(p)
                && (finalFight || huntStage >= 3)) {
            grab(level, p);
        }

        // Pick the goal: back off after a hit, come in from the side against a learned ranged weapon,
        // get around a learned melee weapon, else press.
        Vec3 goal = p.position();
        ItemStack held = p.getMainHandItem();
        if (backOffTicks > 0) {
            backOffTicks--;
            goal = position().add(position().subtract(p.position()).multiply(1, 0, 1)
                    .normalize().scale(5));
        } else if (knows(p, Memory.Escape.RANGED) && isRanged(held) && dist > 4) {
            // Zigzag in from the side instead of running straight at the shot.
            Vec3 to = p.position().subtract(position()).multiply(1, 0, 1).normalize();
            // The side flips every 18 ticks, weaving 4 blocks to either side while closing 5
            // blocks at a time.
            Vec3 side = new Vec3(-to.z, 0, to.x).scale((modeTicks / 18 % 2 == 0 ? 1 : -1) * 4.0);
            goal = position().add(to.scale(5)).add(side);
            if (modeTicks % 18 == 0) sayOnce(p, ModSounds.Voice.LEARNED);
        } else if (knows(p, Memory.Escape.MELEE) && isMelee(held) && dist < 7 && dist > 2) {
            goal = Spots.around(p, 180f, 1.5);
        }

        // Closeness runs from 0 at 20 blocks or more to 1 at contact. Example: no DISTANCE
        // escapes, not final, 10 blocks away gives 0.85 × 1.45 ≈ 1.23. The maximum is 1.45 × 1.9 ≈
        // 2.76.
        double closeness = 1.0 - Mth.clamp(dist / 20.0, 0, 1);
        // Faster when close, and faster for every time distance saved you.
        double speed = (0.85 + 0.10 * Math.min(4, notes.count(Memory.Escape.DISTANCE))
                + (finalFight ? 0.2 : 0)) * (1 + 0.9 * closeness);
        if (modeTicks % 4 == 0 || navigation.isDone()) {
            navigation.moveTo(goal.x, goal.y, goal.z, speed);
        }
        if (actTicks <= 0) setAct(getDeltaMovement().horizontalDistanceSqr() > 0.003 ? RUN : CREEP);

        // Can't reach you: it scratches at the way, then gives up and learns why.
        Path path = navigation.getPath();
        // Only counts as stuck beyond 2.5 blocks. Progress drains the counter by 2 per tick
        // instead of clearing it.
        boolean stuck = dist > 2.5 && (path == null || navigation.isDone() || !path.canReach());
        if (stuck && backOffTicks <= 0) {
            blockedTicks++;
            // Scratches at 15, 45, 75… ticks stuck, then gives up after 8 seconds.
            if (blockedTicks % 30 == 15) scratchAtTheWay(level, p);
            if (blockedTicks > 160) giveUp(p, whyCantReach(p));
        } else blockedTicks = Math.max(0, blockedTicks - 2);

        // Strikes only within 2.4 blocks horizontally, within 2.5 vertically, with a clear line of
        // sight.
        if (dist < 2.4 && Math.abs(p.getY() - getY()) < 2.5 && attackCooldown == 0 && hasLineOfSight(p)) {
            strike(p, notes);
        }
    }

    /**
     * Hits the player; a blow that would kill turns into mercy instead.
     */
    private void strike(ServerPlayer p, Memory.Notes notes) {
        setAct(ATTACK);
        actTicks = 8;
        attackCooldown = finalFight ? 16 : 25;
        // Non-final damage grows by 1.5 per hunt stage: stage 0 is 4, stage 4 is 10.
        float want = finalFight ? 10f : 4f + huntStage * 1.5f;
        // Capped at one below the player's health, so a strike never kills. Example: stage 2 wants
        // 4 + 3 = 7; against a player on 3 health it deals 2. Below 3 health it turns into mercy.
        float dmg = Math.min(want, p.getHealth() - 1f);
        ModSounds.at((ServerLevel) level(), getX(), getY() + 1.8, getZ(), ModSounds.SLASH, 1.2f,
                0.9f + random.nextFloat() * 0.2f);
        // A blow capped below half a point would be meaningless, so the player is spared instead.
        // For example, a player on 1.4 health gets mercy.
        if (dmg >= 0.5f) {
            p.hurtServer(p.serverLevel(), damageSources().mobAttack(this), dmg);
            // Against a learned blade, it steps back after a hit.
            if (knows(p, Memory.Escape.MELEE) && isMelee(p.getMainHandItem())) backOffTicks = 20;
            return;
        }
        // You'd be dead: let you go.
        setMode(Mode.MERCY);
        if (finalFight) notes.grudge = true;
    }

    /** Ends the hunt, noting how the player got away. */
    private void giveUp(ServerPlayer p, Memory.Escape why) {
        if (why != null) count(p, why);
        if (finalFight) Memory.of(p).grudge = true;
        setMode(Mode.SLINK);
    }

    private void count(ServerPlayer p, Memory.Escape e) {
        // Each kind of escape is recorded at most once per hunt.
        if (countedThisHunt.add(e)) Memory.escaped(p, e);
    }

    private Memory.Escape whyCantReach(ServerPlayer p) {
        // The order of these checks decides which single lesson is learned.
        if (p.isInWater()) return Memory.Escape.WATER;
        if (p.getY() - getY() > 2.0) return Memory.Escape.HIGH;
        if (distanceTo(p) > 40) return Memory.Escape.DISTANCE;
        return Memory.Escape.INSIDE;
    }

    // ---------------------------------------------------------------- abilities

    /**
     * Scratches or knocks at whatever is between it and the player.
     */
    private void scratchAtTheWay(ServerLevel level, ServerPlayer p) {
        Vec3 to = p.position().subtract(position()).normalize();
        BlockPos front = BlockPos.containing(position().add(to.scale(1.2)).add(0, 1, 0));
        ModSounds.at(level, front.getX() + 0.5, front.getY() + 0.5, front.getZ() + 0.5,
                random.nextBoolean() ? ModSounds.SCRATCH : ModSounds.KNOCK,
                1.3f, 0.8f + random.nextFloat() * 0.2f);
    }

    /** Teleports ahead of the player, to a spot out of their sight. */
    private boolean cutOff(ServerLevel level, ServerPlayer p) {
        Vec3 dir = playerVelocity.multiply(1, 0, 1);
        // A squared speed below 0.5, about 0.7 blocks per second, counts as standing still, so it
        // falls back to where the player is looking.
        if (dir.lengthSqr() < 0.5) dir = p.getLookAngle().multiply(1, 0, 1);
        // With no usable direction there is no "ahead" to jump to.
        if (dir.lengthSqr() < 1e-4) return false;
        Vec3 ahead = p.position().add(dir.normalize().scale(14));
        BlockPos spot = Spots.stand(level, BlockPos.containing(ahead.x, p.getY() + 0.5, ahead.z), 6, 3);
        if (spot == null || Spots.seesSpot(p, Vec3.atBottomCenterOf(spot), HEIGHT)) return false;
        teleportTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
        navigation.stop();
        return true;
    }

    /** Pull the block out from under a player standing on a tower. */
    private void pullFromUnder(ServerLevel level, ServerPlayer p) {
        pullCooldown = 12;
        BlockPos under = p.blockPosition().below();
        BlockState state = level.getBlockState(under);
        float hardness = state.getDestroySpeed(level, under);
        // Skips air, unbreakable blocks (negative hardness) and hardness of 50 or more.
        if (state.isAir() || hardness < 0 || hardness >= 50) return;
        // The crack only plays if the block was actually removed.
        if (TempBlocks.place(level, under, Blocks.AIR.defaultBlockState())) {
            ModSounds.at(level, under.getX() + 0.5, under.getY() + 0.5, under.getZ() + 0.5,
                    ModSounds.CRACK, 1.5f, 0.6f);
        }
    }

    /** Breaks flimsy blocks between it and the player. */
    private void smashThrough(ServerLevel level, ServerPlayer p) {
        Direction dir = Direction.getApproximateNearest(p.getX() - getX(), 0, p.getZ() - getZ());
        BlockPos front = blockPosition().relative(dir);
        // Checks three blocks up, which covers its 2.9-block collision box.
        for (int up = 0; up < 3; up++) {
            BlockPos pos = front.above(up);
            BlockState s = level.getBlockState(pos);
            boolean flimsy = Tricks.isGlass(s) || s.is(BlockTags.FENCES) || s.is(BlockTags.FENCE_GATES)
                    || s.is(BlockTags.TRAPDOORS) || s.is(BlockTags.LEAVES)
                    || s.is(BlockTags.WOODEN_DOORS) || s.is(Blocks.IRON_DOOR) && knows(p, Memory.Escape.INSIDE);
            if (!flimsy) continue;
            if (s.getBlock() instanceof DoorBlock) {
                // Works from the lower half so both halves of the door are cleared together.
                BlockPos lower = s.getValue(DoorBlock.HALF)
                        == DoubleBlockHalf.UPPER ? pos.below() : pos;
                level.levelEvent(2001, lower, Block.getId(level.getBlockState(lower)));
                // Both halves go through TempBlocks.
                TempBlocks.place(level, lower.above(), Blocks.AIR.defaultBlockState());
                TempBlocks.place(level, lower, Blocks.AIR.defaultBlockState());
                if (s.is(Blocks.IRON_DOOR)) sayOnce(p, ModSounds.Voice.INSIDE);
            } else {
                level.levelEvent(2001, pos, Block.getId(s));
                TempBlocks.place(level, pos, Blocks.AIR.defaultBlockState());
            }
            ModSounds.at(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    ModSounds.CRUNCH, 1.0f, 1.3f);
        }
    }

    /** The grab: seize the player and pull them in. */
    private void grab(ServerLevel level, ServerPlayer p) {
        // The grab recharges in 5 seconds in a final fight, otherwise 8.
        grabCooldown = finalFight ? 100 : 160;
        setAct(ATTACK);
        actTicks = 10;
        Vec3 pull = position().add(0, 1, 0).subtract(p.position()).normalize();
        // Pulls toward a point 1 block above its feet with a fixed lift of 0.35. hurtMarked sends
        // the new velocity to the player's client.
        p.setDeltaMovement(pull.x * 1.5, 0.35, pull.z * 1.5);
        p.hurtMarked = true;
        ModSounds.at(level, getX(), getY() + HEAD, getZ(), ModSounds.SLASH, 1.4f, 0.6f);
        ModSounds.at(level, p.getX(), p.getY() + 1f, p.getZ(), ModSounds.CRACK, 1.2f, 0.7f);
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 2, false, false));
    }

    /** Animals nearby run from it; tame wolves sometimes whine. */
    private void scatterAnimals(ServerLevel level) {
        // Runs every 20 ticks, within 14 blocks.
        for (Animal a : level.getEntitiesOfClass(Animal.class, getBoundingBox().inflate(14))) {
            Vec3 away = a.position().add(a.position().subtract(position()).multiply(1, 0, 1)
                    .normalize().scale(10));
            a.getNavigation().moveTo(away.x, away.y, away.z, 1.8);
            if (a instanceof Wolf wolf && wolf.isTame() && random.nextInt(4) == 0) {
                level.playSound(null, wolf.blockPosition(), SoundEvents.WOLF_WHINE, SoundSource.NEUTRAL, 1f, 1f);
            }
        }
    }

    /** Opens closed wooden doors in its way toward the player. */
    private boolean openDoorsAhead(ServerLevel level, ServerPlayer p) {
        boolean opened = false;
        Direction dir = Direction.getApproximateNearest(p.getX() - getX(), 0, p.getZ() - getZ());
        // Checks its own cell, the one ahead and the one above it, since doors are two blocks
        // tall.
        for (BlockPos pos : new BlockPos[]{blockPosition(), blockPosition().relative(dir),
                blockPosition().relative(dir).above()}) {
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof DoorBlock door
                    && DoorBlock.isWoodenDoor(state)
                    && !state.getValue(DoorBlock.OPEN)) {
                door.setOpen(this, level, state, pos, true);
                opened = true;
            }
        }
        return opened;
    }

    // ---------------------------------------------------------------- damage, death

    @Override
    public boolean hurtServer(ServerLevel serverLevel, DamageSource source, float amount) {
        if (level().isClientSide) return false;
        // Damage that bypasses invulnerability removes it outright, with no fake death, remnant or
        // memory update.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) { // /kill, void
            discard();
            return false;
        }
        // Only damage whose source entity is a player counts; everything else is ignored. It takes
        // no damage at all while lying dead or sparing someone.
        if (!(source.getEntity() instanceof ServerPlayer attacker) || mode == Mode.DEAD || mode == Mode.MERCY) {
            return false;
        }
        ServerPlayer p = target();
        sinceHurt = 0;
        // Only the target's own hits teach it. A projectile as the direct entity counts as RANGED;
        // anything else counts as MELEE.
        if (p != null && attacker == p) {
            // Note how the player fought back.
            count(p, source.getDirectEntity() instanceof Projectile ? Memory.Escape.RANGED : Memory.Escape.MELEE);
        }
        if (p != null && mode != Mode.HUNT && mode != Mode.FLEE) {
            // Hit early on, it slinks away; later, the hunt begins.
            if (Memory.stage(p) < 2 && !finalFight) {
                setMode(Mode.SLINK);
            } else {
                startHunt(p, false);
                startChase(p);
            }
        } else if (p != null && mode == Mode.HUNT) {
            startChase(p);
        }
        // A lethal hit is caught before the superclass handles it, so the vanilla death never
        // runs. A final fight ends for good here; any other fight turns into the staged fake
        // death.
        if (amount >= getHealth()) {
            if (finalFight) trulyDie(attacker);
            else fakeDeath(attacker);
            return true;
        }
        ModSounds.at(serverLevel, getX(), getY() + HEAD, getZ(), ModSounds.GROWL, 1.2f, 1.1f);
        boolean hurt = super.hurtServer(serverLevel, source, amount);
        // At low health it flees, once.
        if (p != null && !finalFight && !fled && mode == Mode.HUNT
                && getHealth() < getMaxHealth() * 0.4f) {
            fled = true;
            setMode(Mode.FLEE);
        }
        return hurt;
    }

    private void fakeDeath(ServerPlayer attacker) {
        setMode(Mode.DEAD);
        // Kept at 1 health so it stays in the world as a body.
        setHealth(1f);
        ServerLevel level = (ServerLevel) level();
        ModSounds.at(level, getX(), getY() + 1, getZ(), ModSounds.CRUNCH, 1.6f, 0.8f);
        ServerPlayer p = target();
        if (p != null) {
            Memory.Notes notes = Memory.of(p);
            notes.kills++;
            notes.grudge = true;
        }
        // Only one remnant per entity, however many lethal hits land.
        if (!remnantDropped) {
            remnantDropped = true;
            level.addFreshEntity(new ItemEntity(level, getX(), getY() + 0.5, getZ(),
                    new ItemStack(ModItems.REMNANT.get())));
        }
    }

    private void trulyDie(ServerPlayer attacker) {
        ServerLevel level = (ServerLevel) level();
        ServerPlayer p = target();
        if (p != null) {
            Memory.Notes notes = Memory.of(p);
            notes.ended = true;
            notes.grudge = false;
        }
        ModSounds.at(level, getX(), getY() + 1, getZ(), ModSounds.CRUNCH, 2.0f, 0.6f);
        ModSounds.at(level, getX(), getY() + HEAD, getZ(), ModSounds.GROWL, 2.0f, 0.5f);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY() + 1.5, getZ(), 60, 0.4, 1, 0.4, 0.02);
        level.sendParticles(ParticleTypes.SOUL, getX(), getY() + 1.5, getZ(), 20, 0.4, 1, 0.4, 0.02);
        OccupantMod.LOGGER.info("Occupant: {} ended it.", attacker.getName().getString());
        discard();
    }

    // ---------------------------------------------------------------- hunt effects

    private void stopMusic() {
        if (!musicPlaying) return;
        musicPlaying = false;
        musicTicks = 0;
        ServerPlayer p = target();
        if (p != null) ModSounds.stopMusic(p);
    }

    /** Stops the music and any broadcast when a hunt ends. */
    private void endHuntEffects() {
        stopMusic();
        chasing = false;
        ServerPlayer p = target();
        if (p != null && broadcast >= 0) {
            ModSounds.stop(p, ModSounds.BROADCAST[broadcast]);
            ModSounds.stop(p, ModSounds.ALERT);
            Net.fx(p, FxPayload.BROADCAST, "-1");
        }
        broadcast = -1;
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Skipped on the client. Removal mid-hunt must still stop the player's music and
        // broadcast.
        if (!level().isClientSide && mode == Mode.HUNT) endHuntEffects();
        super.remove(reason);
    }

    private void faceTowards(Player p) {
        double dx = p.getX() - getX();
        double dz = p.getZ() - getZ();
        double dy = p.getEyeY() - (getY() + HEAD);
        // Radians to degrees. The -90 turns atan2's angle into the game's yaw, where 0 faces +Z.
        float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90f;
        float pitch = (float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * Mth.RAD_TO_DEG);
        // The body only turns when it is not following a path, so it does not fight the steering.
        if (navigation.isDone()) {
            setYRot(yaw);
            yBodyRot = yaw;
        }
        yHeadRot = yaw;
        // Head pitch is limited to ±60 degrees.
        setXRot(Mth.clamp(pitch, -60f, 60f));
    }

    private void makeNoises(ServerLevel level, ServerPlayer p) {
        boolean moving = getDeltaMovement().horizontalDistanceSqr() > 0.004;
        // Footsteps every 6 ticks when chasing, every 10 when searching.
        if (moving && onGround() && mode == Mode.HUNT && life % (chasing ? 6 : 10) == 0) {
            // Footsteps, louder and quicker when chasing.
            ModSounds.at(level, getX(), getY(), getZ(), ModSounds.STEP, chasing ? 1.2f : 0.8f,
                    0.85f + random.nextFloat() * 0.2f);
        }
        // Random clicks, cracks and croaks while near the player.
        if (distanceToSqr(p) > 20 * 20 || mode == Mode.DEAD || mode == Mode.WATCH || isListening()) {
            return;
        }
        if (random.nextInt(200) == 0) ModSounds.at(level, getX(), getY() + HEAD, getZ(),
                ModSounds.CLICKS, 1.2f, 0.8f + random.nextFloat() * 0.3f);
        if (random.nextInt(150) == 0) ModSounds.at(level, getX(), getY() + 1.6, getZ(),
                ModSounds.CRACK, 1f, 0.8f + random.nextFloat() * 0.4f);
        if (random.nextInt(260) == 0) ModSounds.at(level, getX(), getY() + HEAD, getZ(),
                ModSounds.CROAK, 1.1f, 0.8f);
    }

    private int lightAt(BlockPos pos) {
        return level().getBrightness(LightLayer.BLOCK, pos);
    }

    private double horizontalDist(Player p) {
        double dx = p.getX() - getX();
        double dz = p.getZ() - getZ();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private static boolean isMelee(ItemStack stack) {
        Item item = stack.getItem();
        return item instanceof SwordItem
                || item instanceof AxeItem;
    }

    private static boolean isRanged(ItemStack stack) {
        Item item = stack.getItem();
        return item instanceof BowItem || item instanceof CrossbowItem
                || item instanceof TridentItem;
    }

    @Override
    public boolean onClimbable() {
        // A climber treats any wall it is pressed against as climbable.
        return climber ? horizontalCollision : super.onClimbable();
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    public boolean isPushable() { return false; }

    public boolean isPushedByFluid() { return false; }

    /**
     * Never written to disk, so it does not survive a chunk unload or a restart; persistence only
     * stops despawning.
     */
    public boolean shouldBeSaved() { return false; }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return false; }
}
