// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = of("max_health", 20);
    public static final Holder<Attribute> MOVEMENT_SPEED = of("movement_speed", 0.7);
    public static final Holder<Attribute> FOLLOW_RANGE = of("follow_range", 32);
    public static final Holder<Attribute> STEP_HEIGHT = of("step_height", 0.6);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = of("knockback_resistance", 0);
    public static final Holder<Attribute> ARMOR = of("armor", 0);

    /**
     * Holds no min or max range, so values are not clamped as in Minecraft's ranged attributes.
     */
    private static Holder<Attribute> of(String name, double value) { return Holder.direct(new Attribute(name, value)); }

    private Attributes() { }
}
