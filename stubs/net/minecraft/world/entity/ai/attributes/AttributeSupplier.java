// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/**
 * Only builds fresh instances here; Minecraft's class also answers value lookups such as getValue.
 */
public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> values;

    private AttributeSupplier(Map<Holder<Attribute>, Double> values) { this.values = Map.copyOf(values); }

    public static Builder builder() { return new Builder(); }

    /** Fresh instances, one an attribute, at their base values. */
    public Map<Holder<Attribute>, AttributeInstance> createInstances() {
        Map<Holder<Attribute>, AttributeInstance> out = new HashMap<>();
        values.forEach((a, v) -> out.put(a, new AttributeInstance(v)));
        return out;
    }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> values = new HashMap<>();

        public Builder add(Holder<Attribute> attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().defaultValue()); }

        public AttributeSupplier build() { return new AttributeSupplier(values); }
    }
}
