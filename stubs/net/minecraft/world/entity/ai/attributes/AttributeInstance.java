// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) { this.baseValue = baseValue; }

    public void setBaseValue(double value) { baseValue = value; }

    /**
     * Base value only; Minecraft also applies modifiers.
     */
    public double getValue() { return baseValue; }
}
