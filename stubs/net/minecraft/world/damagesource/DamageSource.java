// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/**
 * Tags come from the passed set here, not from a damage type as in Minecraft.
 */
public class DamageSource {
    private final Set<TagKey<DamageType>> tags;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Set<TagKey<DamageType>> tags, Entity directEntity, Entity causingEntity) {
        this.tags = tags;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public boolean is(TagKey<DamageType> tag) { return tags.contains(tag); }

    public Entity getEntity() { return causingEntity; }

    public Entity getDirectEntity() { return directEntity; }
}
