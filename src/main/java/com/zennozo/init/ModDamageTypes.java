package com.zennozo.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** Custom damage types used by the mod. */
public final class ModDamageTypes {

    /** Damage type for a target devoured by the Froggy. */
    public static final ResourceKey<DamageType> DEVOURED = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("zennozo", "devoured"));

    /**
     * Holds only constants, so the private constructor keeps it from being instantiated.
     */
    private ModDamageTypes() {}
}
