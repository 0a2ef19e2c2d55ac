// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: the vanilla sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent WOODEN_DOOR_OPEN = of("block.wooden_door.open");
    public static final SoundEvent WOODEN_DOOR_CLOSE = of("block.wooden_door.close");
    public static final SoundEvent CHEST_OPEN = of("block.chest.open");
    public static final SoundEvent CHEST_CLOSE = of("block.chest.close");
    public static final SoundEvent BARREL_OPEN = of("block.barrel.open");
    public static final SoundEvent BARREL_CLOSE = of("block.barrel.close");
    public static final SoundEvent FIRE_EXTINGUISH = of("block.fire.extinguish");
    public static final SoundEvent LEVER_CLICK = of("block.lever.click");
    public static final SoundEvent BELL_BLOCK = of("block.bell.use");
    public static final SoundEvent WOLF_WHINE = of("entity.wolf.whine");
    public static final SoundEvent STONE_STEP = of("block.stone.step");
    public static final SoundEvent WOOD_STEP = of("block.wood.step");
    public static final SoundEvent GLASS_STEP = of("block.glass.step");

    /**
     * Builds each event without registering it, where Minecraft's registers each into the sound
     * event registry.
     */
    private static SoundEvent of(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }

    private SoundEvents() { }
}
