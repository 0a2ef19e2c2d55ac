// Stand-in for Minecraft's net.minecraft.tags.DamageTypeTags.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = TagKey.of("minecraft", "bypasses_invulnerability");

    private DamageTypeTags() { }
}
