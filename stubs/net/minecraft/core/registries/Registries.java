// Stand-in for the host class net.minecraft.core.registries.Registries: not the real game, only what the mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** Keys of the registries the mod names. */
public class Registries {
    /** DAMAGE_TYPE. */
    public static final ResourceKey<Registry<DamageType>> f_268580_ =
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "damage_type"));
}
