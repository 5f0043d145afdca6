// Stand-in for the host class net.minecraft.client.particle.TextureSheetParticle: not the real game, only what the mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** A flat particle with a size and a sprite from its sprite set. */
public abstract class TextureSheetParticle extends Particle {

    protected float f_107663_;
    /** The sprite set picked from (plumbing: nothing is drawn). */
    protected SpriteSet sprites;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;
    }

    /** pickSprite. */
    public void m_108335_(SpriteSet sprites) {
        // Keeps the set itself; the game picks one random sprite from it.
        this.sprites = sprites;
    }
}
