// Stand-in for the host class net.minecraft.client.particle.ParticleProvider: not the real game, only what the mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** Makes the particle for one particle type (null makes none). */
public interface ParticleProvider<T extends net.minecraft.core.particles.ParticleOptions> {

    Particle m_6966_(T type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd);
}
