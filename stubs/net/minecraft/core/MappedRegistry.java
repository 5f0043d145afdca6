// Stand-in for the host class net.minecraft.core.MappedRegistry: not the real game, only what the mod calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry kept in insertion order. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Plumbing: adds a value under a key (registering a key again replaces it). */
    public Holder.Reference<T> register(ResourceKey<T> valueKey, T value) {
        // Minecraft's registry refuses new entries once it is frozen and reports a key added
        // twice. This stub accepts both cases, and a second registration replaces the old holder.
        Holder.Reference<T> ref = new Holder.Reference<>(valueKey, value);
        byLocation.put(valueKey.m_135782_(), ref);
        return ref;
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    @Override
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) {
        return Optional.ofNullable(byLocation.get(k.m_135782_()));
    }
}
