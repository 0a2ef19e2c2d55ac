// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: attributes, health, effects, hands.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new HashMap<>();
    private float health;
    private BlockPos sleepingPos;
    public float yBodyRot;
    public float yHeadRot;
    /** The walk animation the renderer reads. */
    public float walkPos;
    public float walkSpeed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.getSupplier(type).createInstances();
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.STEP_HEIGHT);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(e -> !e.tick());
        float moved = (float) getDeltaMovement().horizontalDistance();
        walkSpeed += (Math.min(1f, moved * 4f) - walkSpeed) * 0.4f;
        walkPos += walkSpeed;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.get(attribute).getValue(); }

    public float getHealth() { return health; }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public void setHealth(float value) { health = Math.max(0, Math.min(value, getMaxHealth())); }

    public void heal(float amount) { setHealth(health + amount); }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0; }

    /** Lowers health, tells the bus, and removes it at 0. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) return false;
        // Takes the full amount straight off health, with no armor, hurt cooldown or
        // invulnerability check, unlike Minecraft.
        setHealth(health - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount));
        // Removed at once as KILLED, unlike Minecraft, which plays a death animation and removes
        // the entity some ticks later.
        if (health <= 0) remove(RemovalReason.KILLED);
        return true;
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces any effect of this kind outright and always returns true, unlike Minecraft,
        // which merges with an existing effect and can return false.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public boolean isSleeping() { return sleepingPos != null; }

    public Optional<BlockPos> getSleepingPos() { return Optional.ofNullable(sleepingPos); }

    public void startSleeping(BlockPos bed) { sleepingPos = bed; }

    public boolean onClimbable() { return false; }

    public boolean hasLineOfSight(Entity other) {
        return level().clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }
}
