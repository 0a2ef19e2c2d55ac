// Stand-in for Minecraft's net.minecraft.world.entity.Entity: position, rotation, motion, removal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;
    private final int id = ++nextId;
    private final EntityType<?> type;
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean shiftKeyDown, sprinting;
    private RemovalReason removalReason;
    public int tickCount;
    public boolean hurtMarked;
    public boolean horizontalCollision;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    public void tick() { tickCount++; }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID id) { uuid = id; }

    public Component getName() { return Component.literal(type.toString()); }

    public RandomSource getRandom() { return random; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public double getEyeY() { return y + type.getEyeHeight(); }

    public Vec3 position() { return new Vec3(x, y, z); }

    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public AABB getBoundingBox() {
        double w = type.getWidth() / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    /**
     * Ignores partialTick, unlike Minecraft, which blends the previous and current rotations by
     * it.
     */
    public Vec3 getViewVector(float partialTick) { return Vec3.directionFromRotation(xRot, yRot); }

    public Vec3 getLookAngle() { return getViewVector(1f); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }

    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }

    public double distanceToSqr(Vec3 v) { return position().distanceToSqr(v); }

    /**
     * Worked out on each call from the block just under the feet, unlike Minecraft, where onGround
     * is a flag that movement sets.
     */
    public boolean onGround() {
        BlockPos under = BlockPos.containing(x, y - 0.01, z);
        return !level.getBlockState(under).getCollisionShape(level, under).isEmpty();
    }

    /**
     * Any fluid in the feet block counts, lava included, unlike Minecraft, which tracks water
     * alone in a flag updated while ticking.
     */
    public boolean isInWater() { return !level.getBlockState(blockPosition()).getFluidState().isEmpty(); }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean on) { sprinting = on; }

    public boolean isSpectator() { return false; }

    public boolean isAlive() { return !isRemoved(); }

    public boolean isRemoved() { return removalReason != null; }

    public void remove(RemovalReason reason) { removalReason = reason; }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public DamageSources damageSources() { return level.damageSources(); }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_WITH_PLAYER }
}
