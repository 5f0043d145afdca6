// Stand-in for the host class net.minecraftforge.registries.RegistryObject: not the real game, only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

/** A name whose value appears once its registry's register event has run. */
public class RegistryObject<T> implements java.util.function.Supplier<T> {

    private final ResourceLocation name;
    private final ResourceLocation registryName;
    private T value;

    RegistryObject(ResourceLocation name, ResourceLocation registryName) {
        this.name = name;
        this.registryName = registryName;
    }

    /** Re-reads the value from its registry. */
    @SuppressWarnings("unchecked")
    void updateReference() {
        value = (T) ForgeRegistry.named(registryName).getValue(name);
    }

    /** The registered value; throws before registration, as in the host. */
    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + name);
        return value;
    }

    public ResourceLocation getId() {
        return name;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
