// Stand-in for the host class net.minecraft.client.particle.ParticleRenderType: not the real game, only what the mod calls.
package net.minecraft.client.particle;

/** How a particle would be drawn (nothing is drawn here). */
public interface ParticleRenderType {

    ParticleRenderType f_107430_ = new Named("PARTICLE_SHEET_OPAQUE");
    ParticleRenderType f_107431_ = new Named("PARTICLE_SHEET_TRANSLUCENT");

    /** A render type known by its name. */
    record Named(String name) implements ParticleRenderType {
        @Override
        public String toString() {
            return name;
        }
    }
}
