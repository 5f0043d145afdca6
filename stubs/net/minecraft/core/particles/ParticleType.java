// Stand-in for the host class net.minecraft.core.particles.ParticleType: not the real game, only what the mod calls.
package net.minecraft.core.particles;

/** A kind of particle; providers are registered for it on the client. */
public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }
}
