/*
 * Client-side particle for a dark red cloud that grows and fades over its life. The constructor
 * randomizes its lifetime, start size, start alpha and rotation. Each tick then derives size and
 * alpha from age divided by lifetime. The nested Provider builds one particle per spawn and gives
 * it its sprite set.
 */
package com.zennozo.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.tags.FluidTags;

// Dark red blood cloud that slowly grows and turns more transparent as it ages, while staying red.
public class BloodCloudParticle extends TextureSheetParticle {

    private final float startSize;
    private final float startAlpha;

    protected BloodCloudParticle(final ClientLevel level, final double x, final double y, final double z,
                                 final double vx, final double vy, final double vz) {
        super(level, x, y, z);
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;
        this.f_172258_ = 0.92F;
        this.f_107226_ = 0.0F;
        this.f_107219_ = false;
        // The random bound of 240 gives a lifetime of 260 to 499 ticks.
        this.f_107225_ = 260 + this.f_107223_.m_188503_(240);
        // Start size and start alpha are kept because each tick rescales from them, so the changes
        // never compound.
        this.startSize = 0.35F + this.f_107223_.m_188501_() * 0.3F;
        this.f_107663_ = this.startSize;
        this.startAlpha = 0.45F + this.f_107223_.m_188501_() * 0.2F;
        this.f_107230_ = this.startAlpha;
        this.f_107231_ = this.f_107223_.m_188501_() * 6.2832F;
        this.f_107204_ = this.f_107231_;
        this.m_107253_(0.55F, 0.02F, 0.03F);
    }

    public BloodCloudParticle tint(final int rgb) {
        // Each channel is scaled to 90%, so 0xFFFFFF gives 0.9 per channel; returning this allows
        // chained calls.
        this.m_107253_(((rgb >> 16) & 0xFF) / 255.0F * 0.9F, ((rgb >> 8) & 0xFF) / 255.0F * 0.9F,
            (rgb & 0xFF) / 255.0F * 0.9F);
        return this;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Outside water the cloud skips ahead to its last ten ticks and fades out quickly.
        if (!this.f_107208_.m_6425_(BlockPos.m_274561_(this.f_107212_, this.f_107213_, this.f_107214_))
                .m_205070_(FluidTags.f_13131_)) {
            this.f_107224_ = Math.max(this.f_107224_, this.f_107225_ - 10);
        }
        // Math.min holds frac at 1 once the age reaches or passes the lifetime.
        final float frac = Math.min(1.0F, this.f_107224_ / (float) this.f_107225_);
        final float ease = 1.0F - frac * frac;
        // Size grows with the square root of frac: at frac 0.25 it is 2.75 × startSize, and it
        // reaches 4.5 × at the end.
        this.f_107663_ = this.startSize * (1.0F + 3.5F * (float) Math.sqrt(frac));
        // Alpha falls as 1 − frac², so at frac 0.5 it is 0.75 × startAlpha, and it reaches zero at
        // the end.
        this.f_107230_ = this.startAlpha * ease;
        this.f_107204_ = this.f_107231_;
        // The old value is copied first, then 0.004 is added each tick, giving a slow, steady
        // spin.
        this.f_107231_ += 0.004F;
        // A small upward push is added every tick.
        this.f_107216_ += 0.0004;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(final SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(final SimpleParticleType type, final ClientLevel level, final double x,
                                final double y, final double z, final double vx, final double vy,
                                final double vz) {
            final BloodCloudParticle particle = new BloodCloudParticle(level, x, y, z, vx, vy, vz);
            particle.m_108335_(this.sprites);
            return particle;
        }
    }
}
