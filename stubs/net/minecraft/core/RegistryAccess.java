// Stand-in for the host class net.minecraft.core.RegistryAccess: not the real game, only what the mod calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The registries a level can see, by registry key. */
public class RegistryAccess {
    private final Map<ResourceLocation, MappedRegistry<?>> registries = new LinkedHashMap<>();

    /** registryOrThrow(key). */
    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<E> r = (Registry<E>) registries.get(key.m_135782_());
        if (r == null) throw new IllegalStateException("Missing registry: " + key);
        return r;
    }

    /** Plumbing: the registry for a key, made empty on first use, for whoever fills it. */
    @SuppressWarnings("unchecked")
    public <E> MappedRegistry<E> getOrCreate(ResourceKey<? extends Registry<E>> key) {
        return (MappedRegistry<E>) registries.computeIfAbsent(key.m_135782_(), k -> new MappedRegistry<>(key));
    }
}
