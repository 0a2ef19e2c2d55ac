// Stand-in for Minecraft's net.minecraft.core.Registry: ids to values, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public void register(ResourceLocation id, T value) {
        if (values.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate id " + id);
    }

    public T getValue(ResourceLocation id) { return values.get(id); }

    public ResourceLocation getKey(T value) {
        return values.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public Set<ResourceLocation> keySet() { return values.keySet(); }

    /**
     * Always a direct holder here, even for a registered value, where Minecraft hands back the
     * registry's reference holder.
     */
    public Holder<T> wrapAsHolder(T value) { return Holder.direct(value); }
}
