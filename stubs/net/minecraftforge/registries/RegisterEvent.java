// Stand-in for the host class net.minecraftforge.registries.RegisterEvent: not the real game, only what the mod calls.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/** Fired on the MOD bus once per registry: listeners add their values to it. */
public class RegisterEvent extends Event {

    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    /** The name of the registry being filled (minecraft:sound_event ...). */
    public ResourceLocation getRegistryName() {
        return registry.getRegistryName();
    }

    /** Registers supplier's value under name when this event is for that registry. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceLocation registryName, ResourceLocation name, Supplier<T> supplier) {
        if (registryName.equals(getRegistryName())) ((ForgeRegistry<T>) registry).register(name, supplier.get());
    }
}
