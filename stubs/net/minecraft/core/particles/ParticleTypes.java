// Stand-in for the host class net.minecraft.core.particles.ParticleTypes: not the real game, only what the mod calls.
package net.minecraft.core.particles;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** The vanilla particle types the mod names. */
public class ParticleTypes {
    private static final Map<ParticleType<?>, ResourceLocation> IDS = new LinkedHashMap<>();

    /** SPLASH. */
    public static final SimpleParticleType f_123769_ = simple("splash");

    private static SimpleParticleType simple(String path) {
        SimpleParticleType type = new SimpleParticleType(false);
        // Kept in this map only, not in the game's particle registry.
        IDS.put(type, new ResourceLocation("minecraft", path));
        return type;
    }
}
