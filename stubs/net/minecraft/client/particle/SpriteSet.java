// Stand-in for the host class net.minecraft.client.particle.SpriteSet: not the real game, only what the mod calls.
package net.minecraft.client.particle;

/** The sprites of one particle type (no textures here: it only knows whose they are). */
public interface SpriteSet {

    /** Plumbing: the particle type these sprites belong to. */
    net.minecraft.core.particles.ParticleType<?> owner();
}
