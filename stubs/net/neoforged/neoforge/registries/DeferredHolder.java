// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder: bound when its registry event is posted.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceLocation id;
    private T value;

    protected DeferredHolder(ResourceLocation id) { this.id = id; }

    void bind(T bound) { value = bound; }

    public ResourceLocation getId() { return id; }

    /** Reading it before registration throws, as in the game. */
    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + id);
        return value;
    }

    @Override
    public R value() { return get(); }

    @Override
    public String toString() { return id.toString(); }
}
