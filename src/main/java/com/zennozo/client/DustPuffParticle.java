/*
 * Draws a dust puff whose tint comes from the block under its spawn point, and which grows and
 * fades over its life. The constructor sets the motion, a random lifetime of 14 to 27 ticks, the
 * size, alpha and roll, then samples the ground colour. Each tick, size and alpha are recomputed
 * from their starting values and the fraction of life used. The Provider builds one puff per spawn
 * and gives it a sprite from its set.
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
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/**
 * A soft dust puff, tinted by the map colour of the block below it.
 */
public class DustPuffParticle extends TextureSheetParticle {
    /**
     * Kept so each tick scales from the original values instead of compounding on the last tick's
     * result.
     */
    private final float startSize;
    private final float startAlpha;

    protected DustPuffParticle(ClientLevel level, double x, double y, double z,
                               double vx, double vy, double vz) {
        super(level, x, y, z);
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;
        this.f_172258_ = 0.86F;
        this.f_107226_ = -0.004F; // slight upward drift
        this.f_107219_ = true;
        this.f_107225_ = 14 + this.f_107223_.m_188503_(14);
        this.startSize = 0.22F + this.f_107223_.m_188501_() * 0.2F;
        this.f_107663_ = startSize;
        this.startAlpha = 0.75F + this.f_107223_.m_188501_() * 0.15F;
        this.f_107230_ = startAlpha;
        this.f_107231_ = this.f_107223_.m_188501_() * 6.2832F;
        // The previous roll equals the current one, so the first frame does not interpolate a
        // spin.
        this.f_107204_ = this.f_107231_;

        // Sample the ground colour under the puff
        BlockPos below = BlockPos.m_274561_(x, y - 0.25, z);
        BlockState state = level.m_8055_(below);
        // Air yields 0, which keeps the default tone; blocks in the tag use one fixed map colour;
        // anything else uses the block's own map colour.
        int mapColor = state.m_60795_() ? 0
                : state.m_204336_(BlockTags.f_144274_) ? MapColor.f_283762_.f_283871_
                : state.m_284242_(level, below).f_283871_;

        // Default dust tone
        float r = 0.86F, g = 0.84F, b = 0.80F;
        if (mapColor != 0) {
            float dr = ((mapColor >> 16) & 0xFF) / 255.0F;
            float dg = ((mapColor >> 8) & 0xFF) / 255.0F;
            float db = (mapColor & 0xFF) / 255.0F;
            // Pale blend of the block colour
            r = 0.68F + dr * 0.30F;
            g = 0.64F + dg * 0.30F;
            b = 0.62F + db * 0.30F;
        }
        // A fluid, or this block below or at the puff, gets a fixed warm tone
        if (state.m_60713_(Blocks.f_50196_) || !state.m_60819_().m_76178_()
                || level.m_8055_(BlockPos.m_274561_(x, y, z)).m_60713_(Blocks.f_50196_)) {
            r = 0.86F;
            g = 0.80F;
            b = 0.68F;
        }
        // A random 0.92 to 1.0 brightness factor, so neighbouring puffs differ slightly.
        float vary = 0.92F + this.f_107223_.m_188501_() * 0.08F;
        this.m_107253_(Math.min(1.0F, r * vary), Math.min(1.0F, g * vary), Math.min(1.0F, b * vary));
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Example: at t = 0.5 the size is 2.2 × startSize and the alpha is 0.5 × 0.85 = 0.425 ×
        // startAlpha; at t = 1 the puff is 3.4 times its starting size and fully transparent.
        float t = Math.min(1.0F, this.f_107224_ / (float) this.f_107225_);
        this.f_107663_ = startSize * (1.0F + 2.4F * t); // the puff billows outward
        this.f_107230_ = startAlpha * (1.0F - t) * (1.0F - t * 0.3F);
        // The previous roll is stored before the increment, so rendering interpolates a slow
        // 0.02-radian turn per tick.
        this.f_107204_ = this.f_107231_;
        this.f_107231_ += 0.02F;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                double x, double y, double z, double vx, double vy, double vz) {
            DustPuffParticle particle = new DustPuffParticle(level, x, y, z, vx, vy, vz);
            // Picks one sprite from the set for this puff.
            particle.m_108335_(sprites);
            return particle;
        }
    }
}
