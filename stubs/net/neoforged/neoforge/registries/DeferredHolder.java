// Stand-in for NeoForge's DeferredHolder: a registry entry's key, and its object once registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;

/**
 * Holds a registry key, and get throws until the listener in DeferredRegister binds a value
 * through bind.
 */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + key.location());
        return value;
    }

    public ResourceKey<R> getKey() { return key; }

    @SuppressWarnings("unchecked")
    void bind(Object value) { this.value = (T) value; }
}
