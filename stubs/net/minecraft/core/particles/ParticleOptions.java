// Stand-in for the host class net.minecraft.core.particles.ParticleOptions: not the real game, only what the mod calls.
package net.minecraft.core.particles;

/** What a particle is made from: its type plus any options. */
public interface ParticleOptions {
    /** getType. */
    ParticleType<?> m_6012_();
}
