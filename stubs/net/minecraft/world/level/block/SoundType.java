// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Only a step sound is kept; Minecraft's SoundType also carries volume, pitch and other sounds.
 */
public record SoundType(SoundEvent getStepSound) {
    public static final SoundType STONE = new SoundType(SoundEvents.STONE_STEP);
    public static final SoundType WOOD = new SoundType(SoundEvents.WOOD_STEP);
    public static final SoundType GLASS = new SoundType(SoundEvents.GLASS_STEP);
}
