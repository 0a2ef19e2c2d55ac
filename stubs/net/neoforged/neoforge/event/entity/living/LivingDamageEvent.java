// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.LivingDamageEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingDamageEvent extends LivingEvent {

    /**
     * Drops the source and damage, which NeoForge's Post event exposes.
     */
    protected LivingDamageEvent(LivingEntity entity, DamageSource source, float damage) {
        super(entity);
    }

    public static class Post extends LivingDamageEvent {
        public Post(LivingEntity entity, DamageSource source, float damage) { super(entity, source, damage); }
    }
}
