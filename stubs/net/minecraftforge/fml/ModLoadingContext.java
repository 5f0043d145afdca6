// Stand-in for the host class net.minecraftforge.fml.ModLoadingContext: not the real game, only what the mod calls.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

/** The loading state of one mod: its id, MOD bus, registered configs and extension points. */
public class ModLoadingContext {

    private static ModLoadingContext active;

    private final String modId;
    private final IEventBus modBus;
    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Supplier<?>> extensions = new LinkedHashMap<>();

    public ModLoadingContext(String modId, IEventBus modBus) {
        this.modId = modId;
        this.modBus = modBus;
    }

    /** The context of the mod being loaded (the last one loaded afterwards). */
    public static ModLoadingContext get() {
        // One static context is shared by all threads and this throws before a mod is loaded,
        // while Forge keeps a context per thread and get() never throws.
        if (active == null) throw new IllegalStateException("No mod is being loaded");
        return active;
    }

    /** Loader plumbing: makes this the context get() returns. */
    public static void setActive(ModLoadingContext context) {
        active = context;
    }

    public String getActiveNamespace() {
        return modId;
    }

    public IEventBus getModEventBus() {
        return modBus;
    }

    /** Registers a config whose file is modid-type.toml. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }

    public <T> void registerExtensionPoint(Class<? extends T> point, Supplier<T> extension) {
        extensions.put(point, extension);
    }

    /** The extension registered for this point, if any. */
    @SuppressWarnings("unchecked")
    public <T> Optional<T> getExtensionPoint(Class<T> point) {
        Supplier<?> s = extensions.get(point);
        return s == null ? Optional.empty() : Optional.of((T) s.get());
    }
}
