// Stand-in for the host class net.minecraftforge.registries.ForgeRegistry: not the real game, only what the mod calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** A plain registry: an ordered name-to-value map. Every registry made is listed, in creation order. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {

    private static final Map<String, ForgeRegistry<?>> ALL = new LinkedHashMap<>();

    static {
        // the game's own registries come first, in the host's order (null while they are being made)
        Object gameRegistries = ForgeRegistries.SOUND_EVENTS;
    }

    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();

    private ForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    /** The registry of that name, made empty the first time it is asked for. */
    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> named(ResourceLocation name) {
        return (ForgeRegistry<V>) ALL.computeIfAbsent(name.toString(), k -> new ForgeRegistry<>(name));
    }

    /** Every registry, in the order they were made (the order their register events fire). */
    public static synchronized List<ForgeRegistry<?>> all() {
        return new ArrayList<>(ALL.values());
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        return byKey.get(key);
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (byKey.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        byKey.put(key, value);
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
