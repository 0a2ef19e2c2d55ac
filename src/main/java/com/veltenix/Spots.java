package com.veltenix;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Everything to do with finding ground to stand on and lines of sight. */
public final class Spots {

    /**
     * Multiplying by this converts degrees to radians.
     */
    private static final float DEG = (float) (Math.PI / 180.0);

    /** A point at {@code dist} blocks from {@code centre} in the direction {@code yaw}. */
    public static Vec3 fromYaw(Vec3 centre, float yaw, double dist) {
        float rad = yaw * DEG;
        // Uses the game's yaw convention. For example, yaw 90 at distance 2 from the origin gives
        // (-2, y, 0).
        return new Vec3(centre.x - Mth.sin(rad) * dist, centre.y, centre.z + Mth.cos(rad) * dist);
    }

    /** A point around an entity, relative to which way it faces. */
    public static Vec3 around(Entity entity, float yawOffset, double dist) {
        return fromYaw(entity.position(), entity.getYRot() + yawOffset, dist);
    }

    public static float yawTowards(double x, double z, double tx, double tz) {
        // This is the inverse of fromYaw. For example, a target at +2 z gives atan2 90°, minus 90,
        // which is yaw 0.
        return (float) (Mth.atan2(tz - z, tx - x) * Mth.RAD_TO_DEG) - 90;
    }

    public static boolean canStand(Level level, BlockPos feet, int height) {
        BlockPos floor = feet.below();
        // The block below the feet must have a sturdy top face.
        if (!level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)) {
            return false;
        }
        // From the feet up, height blocks must all be free of collision shapes and fluid.
        for (int i = 0; i < height; i++) {
            BlockPos q = feet.above(i);
            BlockState s = level.getBlockState(q);
            if (!s.getCollisionShape(level, q).isEmpty() || !s.getFluidState().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Search down and up from a point, nearest first, for a standable position. */
    public static BlockPos stand(Level level, BlockPos start, int range, int height) {
        // Checks start, then one below, one above, two below, and so on. At equal distance, below
        // wins. Returns null once range is exhausted.
        for (int i = 0; i <= range; i++) {
            BlockPos down = start.below(i);
            if (canStand(level, down, height)) {
                return down;
            }
            if (i > 0) {
                BlockPos up = start.above(i);
                if (canStand(level, up, height)) {
                    return up;
                }
            }
        }
        return null;
    }

    /**
     * A random standable place {@code minDist}–{@code maxDist} blocks from {@code centre},
     * at a bearing between {@code fromYaw} and {@code toYaw}, accepted by {@code ok}.
     */
    public static BlockPos ring(ServerPlayer player, Vec3 centre, double minDist, double maxDist,
                                float fromYaw, float toYaw, int yRange, int attempts,
                                Predicate<BlockPos> ok) {
        RandomSource r = player.getRandom();
        for (int i = 0; i < attempts; i++) {
            float yaw = fromYaw + r.nextFloat() * (toYaw - fromYaw);
            double dist = minDist + r.nextDouble() * (maxDist - minDist);
            Vec3 v = fromYaw(centre, yaw, dist);
            // The extra 0.5 makes the search start in the block the centre point sits in. Bodies
            // are always three blocks tall. Returns null if every attempt fails, or if attempts is
            // 0.
            BlockPos feet = stand(player.level(), BlockPos.containing(v.x, centre.y + 0.5, v.z), yRange, 3);
            if (feet != null && ok.test(feet)) {
                return feet;
            }
        }
        return null;
    }

    /** Is there nothing solid between two points — can {@code viewer} see {@code to}? */
    public static boolean clear(Level level, Vec3 from, Vec3 to, Entity viewer) {
        // MISS means nothing was hit on the way.
        return sight(level, from, to, viewer).getType() == HitResult.Type.MISS;
    }

    private static BlockHitResult sight(Level level, Vec3 from, Vec3 to, Entity viewer) {
        // Visual shapes decide what blocks the line, and fluids never do.
        return level.clip(new ClipContext(from, to, ClipContext.Block.VISUAL,
                ClipContext.Fluid.NONE, viewer));
    }

    /** Is a point inside someone's view cone and not behind a wall? */
    public static boolean inView(Player player, Vec3 point, float yaw, float pitch) {
        Vec3 eye = player.getEyePosition();
        Vec3 to = point.subtract(eye);
        // A point at the eye counts as seen. This also avoids normalising a zero-length vector.
        if (to.lengthSqr() < 1.0e-4) {
            return true;
        }
        Vec3 look = Vec3.directionFromRotation(pitch, yaw);
        // A dot product above 0.35 is a cone with a half-angle of about 69.5°. The line is clear
        // when it hits nothing, or when the first block it hits is the one that holds the point.
        BlockHitResult hit = sight(player.level(), eye, point, player);
        return look.dot(to.normalize()) > 0.35 && (hit.getType() == HitResult.Type.MISS
                || hit.getBlockPos().equals(BlockPos.containing(point)));
    }

    /** Can {@code player} see a body standing on {@code feet} that goes {@code height} up? */
    public static boolean seesSpot(Player player, Vec3 feet, double height) {
        // Two sight lines, at head and chest height.
        return inView(player, feet.add(0, height * 0.85, 0), player.getYRot(), player.getXRot())
                || inView(player, feet.add(0, height * 0.4, 0), player.getYRot(), player.getXRot());
    }

    /**
     * Does {@code player} have a free line to {@code point}, and is it in the centre of
     * their view? Much narrower than the {@link #inView view cone}.
     */
    public static boolean staring(Player player, Vec3 point) {
        Vec3 to = point.subtract(player.getEyePosition());
        if (to.lengthSqr() < 1.0e-4) {
            return true;
        }
        // A dot product above 0.93 is about 21.6° from the actual look vector, not from the yaw
        // and pitch given to inView.
        return player.getViewVector(1.0F).dot(to.normalize()) > 0.93
                && clear(player.level(), player.getEyePosition(), point, player);
    }

    private Spots() {}
}
