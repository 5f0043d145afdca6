// Stand-in for the host class net.minecraft.client.particle.ParticleEngine: not the real game, only what the mod calls.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** Makes particles through the provider registered for their type, ticks them and drops dead ones. */
public class ParticleEngine {

    /** Most particles kept at once (the oldest go first). */
    public static final int MAX = 16384;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    /** Turns a sprite set into a provider (a provider class's constructor). */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    /** register a sprite-based provider. */
    public <T extends ParticleOptions> void m_107378_(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.m_107419_(() -> type));
    }

    /** createParticle: made by the type's provider and added; null when there is none or no level. */
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Particle particle = makeParticle(options, x, y, z, xd, yd, zd);
        if (particle != null) m_107344_(particle);
        return particle;
    }

    @SuppressWarnings("unchecked")
    private <T extends ParticleOptions> Particle makeParticle(T options, double x, double y, double z,
                                                              double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        var level = Minecraft.m_91087_().f_91073_;
        return provider == null || level == null ? null : provider.m_6966_(options, level, x, y, z, xd, yd, zd);
    }

    /** add. */
    public void m_107344_(Particle particle) {
        // New particles join at once into one list capped at MAX in all; the game queues them
        // until its next tick and caps each render type separately.
        if (particles.size() >= MAX) particles.remove(0);
        particles.add(particle);
    }

    /** tick: every particle ticks; dead ones are dropped. */
    public void m_107388_() {
        for (Particle p : new ArrayList<>(particles)) {
            p.m_5989_();
        }
        particles.removeIf(p -> !p.m_107276_());
    }

    /** Plumbing: the living particles. */
    public List<Particle> particles() {
        return Collections.unmodifiableList(particles);
    }

    /** Plumbing: drops every particle (leaving a level). */
    public void clear() {
        particles.clear();
    }
}
