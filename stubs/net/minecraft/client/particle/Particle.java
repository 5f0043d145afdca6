// Stand-in for the host class net.minecraft.client.particle.Particle: not the real game, only what the mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** A particle: position, motion with gravity and friction, whole-block collision, colour, age and lifetime. */
public abstract class Particle {

    protected final ClientLevel f_107208_;
    protected double f_107209_;
    protected double f_107210_;
    protected double f_107211_;
    protected double f_107212_;
    protected double f_107213_;
    protected double f_107214_;
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    protected boolean f_107218_;
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1F;
    protected float f_107228_ = 1F;
    protected float f_107229_ = 1F;
    protected float f_107230_ = 1F;
    protected float f_107231_;
    protected float f_107204_;
    protected float f_172258_ = 0.98F;
    protected boolean f_172259_;
    /** stoppedByCollision. */
    private boolean stopped;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    /** tick: ages (removed past its lifetime), falls by gravity, moves, slows by friction. */
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        if (f_172259_ && f_107213_ == f_107210_) {
            f_107215_ *= 1.1;
            f_107217_ *= 1.1;
        }
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
        if (f_107218_) {
            f_107215_ *= 0.7;
            f_107217_ *= 0.7;
        }
    }

    /**
     * move: with physics, stops at solid (non-air, non-fluid) blocks axis by axis, falling onto the
     * first one below however fast; once a fall or rise is stopped it moves no more, as the game's.
     */
    public void m_6257_(double dx, double dy, double dz) {
        if (stopped) return;
        double ox = dx;
        double oy = dy;
        double oz = dz;
        // Collision always runs here; the game skips it for a move of 100 blocks or more in one
        // tick.
        if (f_107219_) {
            for (int y = (int) Math.floor(f_107213_); dy < 0 && y >= Math.floor(f_107213_ + dy); y--) {
                if (solid(f_107212_, y, f_107214_)) dy = Math.min(0, y + 1 - f_107213_);
            }
            if (dy > 0 && solid(f_107212_, f_107213_ + dy, f_107214_)) dy = 0;
            if (dx != 0 && solid(f_107212_ + dx, f_107213_ + dy, f_107214_)) dx = 0;
            if (dz != 0 && solid(f_107212_ + dx, f_107213_ + dy, f_107214_ + dz)) dz = 0;
        }
        m_107264_(f_107212_ + dx, f_107213_ + dy, f_107214_ + dz);
        f_107218_ = oy != dy && oy < 0;
        stopped = Math.abs(oy) >= 1.0E-5 && Math.abs(dy) < 1.0E-5;
        if (ox != dx) f_107215_ = 0;
        if (oz != dz) f_107217_ = 0;
    }

    private boolean solid(double x, double y, double z) {
        BlockState state = f_107208_.m_8055_(BlockPos.m_274561_(x, y, z));
        // Any non-air block holding no fluid counts as a full cube, a torch or flower too; the
        // game collides the particle's bounding box with block collision shapes, so it passes
        // through blocks that have none.
        return !state.m_60795_() && state.m_60819_().m_76178_();
    }

    public void m_107264_(double x, double y, double z) {
        f_107212_ = x;
        f_107213_ = y;
        f_107214_ = z;
    }

    public void m_107253_(float r, float g, float b) {
        f_107227_ = r;
        f_107228_ = g;
        f_107229_ = b;
    }

    /** remove. */
    public void m_107274_() {
        f_107220_ = true;
    }

    public boolean m_107276_() {
        return !f_107220_;
    }

    public abstract ParticleRenderType m_7556_();

    /** Plumbing for tests: position, motion, age, lifetime, colour and alpha. */
    public double x() {
        return f_107212_;
    }

    public double y() {
        return f_107213_;
    }

    public double z() {
        return f_107214_;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + String.format("[%.2f, %.2f, %.2f age %d/%d]",
                f_107212_, f_107213_, f_107214_, f_107224_, f_107225_);
    }
}
