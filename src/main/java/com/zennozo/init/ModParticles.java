/*
 * Declares the mod's three simple particle types: blood, a dust puff and a blood cloud. Each is
 * built lazily through a deferred register.
 */
package com.zennozo.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The mod's particles; the client gives each its provider (ClientModEvents). */
public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "zennozo");

    /**
     * The false passed here means the particle does not override the client's particle limit, so
     * lower particle settings can skip it; the same holds for the other two.
     */
    public static final RegistryObject<SimpleParticleType> BLOOD =
            PARTICLES.register("blood", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> DUST_PUFF =
            PARTICLES.register("dust_puff", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> BLOOD_CLOUD =
            PARTICLES.register("blood_cloud", () -> new SimpleParticleType(false));

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModParticles() {}
}
