// Stand-in for the host class net.minecraftforge.registries.IForgeRegistry: not the real game, only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

/** A registry of values by ResourceLocation. */
public interface IForgeRegistry<V> {

    /** The registry's own name, e.g. minecraft:sound_event. */
    ResourceLocation getRegistryName();

    V getValue(ResourceLocation key);

    /** Adds a value under a name; a name can be registered once. */
    void register(ResourceLocation key, V value);
}
