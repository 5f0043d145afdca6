// Stand-in for the host class net.minecraft.core.Registry: not the real game, only what the mod calls.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** Values by key; MappedRegistry is the one implementation. */
public interface Registry<T> {
    /** key(): this registry's own key. */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** getHolder(key). */
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    /** getHolderOrThrow(key). */
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }
}
