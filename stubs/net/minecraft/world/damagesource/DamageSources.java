// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Sources built here have no damage type, only a tag set, which is empty for the three attacks.
 */
public class DamageSources {
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(Set.of(), mob, mob); }

    public DamageSource playerAttack(Player player) { return new DamageSource(Set.of(), player, player); }

    public DamageSource thrown(Entity projectile, Entity owner) { return new DamageSource(Set.of(), projectile, owner); }

    /** What /kill deals. */
    public DamageSource genericKill() { return new DamageSource(Set.of(DamageTypeTags.BYPASSES_INVULNERABILITY), null, null); }
}
