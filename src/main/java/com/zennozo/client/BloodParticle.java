package com.zennozo.client;

import com.zennozo.client.cutscene.CinematicCamera;
import com.zennozo.client.gore.BloodStains;
import com.zennozo.client.gore.ScreenBlood;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

// Falling blood droplet that stains players it hits and splashes the screen when it reaches the camera.
public class BloodParticle extends TextureSheetParticle {

    /**
     * Drops closer than this to the camera count as reaching it. The radius is larger while the
     * cinematic camera is active.
     */
    static double near() {
        return CinematicCamera.active() ? 0.8 : 0.7;
    }
    private final float baseSize;
    private final float shade;
    private int color = 0x8E0A0A;
    /**
     * MIN_VALUE means no check has run yet. This keeps it apart from -1 (no player) and from real
     * entity ids.
     */
    private int bornInside = Integer.MIN_VALUE;
    /**
     * Static, so the splash limit is shared by every drop rather than applied per particle.
     */
    private static long lastFaceDrop;

    protected BloodParticle(final ClientLevel level, final double x, final double y, final double z,
                            final double vx, final double vy, final double vz) {
        super(level, x, y, z);
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;
        this.f_107226_ = 1.5F;
        this.f_172258_ = 0.97F;
        this.f_107219_ = true;
        // Lifetime is 50 to 109 ticks unless life() overrides it.
        this.f_107225_ = 50 + this.f_107223_.m_188503_(60);
        this.baseSize = 0.045F + this.f_107223_.m_188501_() * 0.075F;
        this.f_107663_ = this.baseSize;
        // Shade can exceed 1, up to 1.08. That is why tint clamps each channel, for example 0xFF ×
        // 1.08 becomes 1.0.
        this.shade = 0.78F + this.f_107223_.m_188501_() * 0.30F;
        this.tint(0x8E0A0A);
    }

    public BloodParticle tint(final int rgb) {
        this.color = rgb;
        final float r = ((rgb >> 16) & 0xFF) / 255.0F * this.shade;
        final float g = ((rgb >> 8) & 0xFF) / 255.0F * this.shade;
        final float b = (rgb & 0xFF) / 255.0F * this.shade;
        this.m_107253_(Math.min(1.0F, r), Math.min(1.0F, g), Math.min(1.0F, b));
        return this;
    }

    public BloodParticle size(final float mul) {
        // Scaled from baseSize, so repeated calls replace each other instead of compounding.
        this.f_107663_ = this.baseSize * mul;
        return this;
    }

    public BloodParticle life(final int ticks) {
        this.f_107225_ = ticks;
        return this;
    }

    @Override
    public void m_5989_() {
        // Remember the player the drop spawned inside, so it doesn't stain them while leaving their hitbox.
        if (this.bornInside == Integer.MIN_VALUE) this.bornInside = playerAt(this.f_107212_, this.f_107213_, this.f_107214_);
        super.m_5989_();
        // Reached the camera: splash the view and drop the particle.
        if (ClientBloodFx.nearCamera(this.f_107212_, this.f_107213_, this.f_107214_, near())) {
            faceDrop();
            this.m_107274_();
            return;
        }
        // Skips the first ticks, so a fresh drop cannot stain anyone straight away.
        if (!this.f_107218_ && this.f_107224_ > 1) {
            final int id = playerAt(this.f_107212_, this.f_107213_, this.f_107214_);
            if (id >= 0 && id != this.bornInside && this.f_107208_.m_6815_(id) instanceof Player player) {
                BloodStains.dropHit(player, new Vec3(this.f_107212_, this.f_107213_, this.f_107214_),
                    new Vec3(this.f_107215_, this.f_107216_, this.f_107217_), this.color, this.f_107663_);
                this.m_107274_();
                return;
            }
            // Once the drop has left its spawning player's box, that player can be stained by it
            // later.
            if (id != this.bornInside) this.bornInside = -1;
        }
        if (this.f_107218_) {
            this.f_107215_ = 0.0;
            this.f_107217_ = 0.0;
        }
        final int left = this.f_107225_ - this.f_107224_;
        // Over the last 12 ticks the drop shrinks linearly to zero. With 6 ticks left it is half
        // of its size, capped at 1.6 × baseSize: each tick takes left / (left + 1) of the last
        // size, so the factors multiply to left / 12. Math.max keeps an overdue age from making
        // the size negative.
        if (left < 12) {
            final int l = Math.max(0, left);
            this.f_107663_ = Math.min(this.f_107663_, this.baseSize * 1.6F) * l / (l + 1.0F);
        }
    }

    // id of the visible, non-spectator player whose slightly expanded hitbox holds this point, or -1.
    private int playerAt(final double px, final double py, final double pz) {
        for (final Player player : this.f_107208_.m_6907_()) {
            if (!player.m_5833_() && !player.m_20145_()
                    && player.m_20191_().m_82400_(0.04).m_82393_(px, py, pz)) {
                return player.m_19879_();
            }
        }
        return -1;
    }

    // In first person, a drop flying toward the camera stains the local player and splashes the screen,
    // with screen splashes limited to one every four game ticks.
    private void faceDrop() {
        final Minecraft mc = Minecraft.m_91087_();
        final LocalPlayer me = mc.f_91074_;
        // Needs a local player who is also the camera entity and the first-person view. The drop
        // must also be at least two ticks old.
        if (me == null || this.f_107224_ < 2 || mc.m_91288_() != me || !mc.f_91066_.m_92176_().m_90612_()) return;
        final Vec3 eye = mc.f_91063_.m_109153_().m_90583_();
        final Vec3 v = new Vec3(this.f_107215_, this.f_107216_, this.f_107217_);
        // A non-positive dot product means the drop is moving away from the eye or across it, so
        // it is ignored.
        if (v.m_82526_(eye.m_82492_(this.f_107212_, this.f_107213_, this.f_107214_)) <= 0.0) return;
        BloodStains.dropHit(me, me.m_146892_(), v, this.color, this.f_107663_);
        final long now = this.f_107208_.m_46467_();
        if (now - lastFaceDrop >= 4) {
            lastFaceDrop = now;
            // Splash strength grows with drop size. A size of 0.1 gives 2.2.
            ScreenBlood.splash(1.2F + this.f_107663_ * 10.0F, this.color, 0.0F);
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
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
            // Returning null spawns nothing. A drop created this close would otherwise splash the
            // screen on its first tick.
            if (ClientBloodFx.nearCamera(x, y, z, near())) return null;
            final BloodParticle particle = new BloodParticle(level, x, y, z, vx, vy, vz);
            particle.m_108335_(this.sprites);
            return particle;
        }
    }
}
