// Stand-in for the host class net.minecraft.client.particle.ParticleRenderType: not the real game, only what the mod calls.
package net.minecraft.client.particle;

/** How a particle would be drawn (nothing is drawn here). */
public interface ParticleRenderType {

    ParticleRenderType f_107429_ = new Named("TERRAIN_SHEET");
    ParticleRenderType f_107430_ = new Named("PARTICLE_SHEET_OPAQUE");
    ParticleRenderType f_107431_ = new Named("PARTICLE_SHEET_TRANSLUCENT");
    ParticleRenderType f_107432_ = new Named("PARTICLE_SHEET_LIT");
    ParticleRenderType f_107433_ = new Named("CUSTOM");
    ParticleRenderType f_107434_ = new Named("NO_RENDER");

    /** A render type known by its name. */
    record Named(String name) implements ParticleRenderType {
        @Override
        public String toString() {
            return name;
        }
    }
}
