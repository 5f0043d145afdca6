// Stand-in for the host class net.minecraft.world.entity.ai.control.LookControl: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Turns a mob's head toward a point for a couple of ticks. */
public class LookControl {
    /** mob. */
    protected final Mob f_24937_;
    /** yMaxRotSpeed / xMaxRotAngle. */
    protected float f_24938_, f_24939_;
    /** lookAtCooldown. */
    protected int f_186068_;
    /** wantedX / wantedY / wantedZ. */
    protected double f_24941_, f_24942_, f_24943_;

    public LookControl(Mob mob) {
        this.f_24937_ = mob;
    }

    /** setLookAt(Vec3). */
    public void m_24964_(Vec3 v) {
        m_24946_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    /** setLookAt(entity, yMax, xMax): at the entity's eyes. */
    public void m_24960_(Entity e, float yMax, float xMax) {
        m_24950_(e.m_20185_(), eyeY(e), e.m_20189_(), yMax, xMax);
    }

    /** setLookAt(x, y, z). */
    public void m_24946_(double x, double y, double z) {
        // Fixed 10 and 40; Minecraft uses the mob's own head turn speed and maximum head pitch,
        // which only default to these.
        m_24950_(x, y, z, 10.0f, 40.0f);
    }

    /** setLookAt(x, y, z, yMax, xMax). */
    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        this.f_24941_ = x;
        this.f_24942_ = y;
        this.f_24943_ = z;
        this.f_24938_ = yMax;
        this.f_24939_ = xMax;
        this.f_186068_ = 2;
    }

    private static double eyeY(Entity e) {
        return e instanceof LivingEntity ? e.m_20188_() : (e.m_20191_().f_82289_ + e.m_20191_().f_82292_) / 2.0;
    }

    /** tick: the head turns toward the wanted point while the cooldown lasts, else back to the body. */
    public void m_8128_() {
        // Minecraft's tick first zeroes the pitch and afterwards keeps the head within the body's
        // yaw limit while navigating; neither happens here.
        if (f_186068_ > 0) {
            f_186068_--;
            double dx = f_24941_ - f_24937_.m_20185_();
            double dy = f_24942_ - f_24937_.m_20188_();
            double dz = f_24943_ - f_24937_.m_20189_();
            double h = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dz) > 1.0E-5 || Math.abs(dx) > 1.0E-5) {
                float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0f;
                f_24937_.f_20885_ = rotateTowards(f_24937_.f_20885_, yaw, f_24938_);
            }
            float pitch = (float) -(Math.atan2(dy, h) * 180.0 / Math.PI);
            f_24937_.m_146926_(rotateTowards(f_24937_.m_146909_(), pitch, f_24939_));
        } else {
            f_24937_.f_20885_ = rotateTowards(f_24937_.f_20885_, f_24937_.f_20883_, 10.0f);
        }
    }

    /** rotateTowards: by at most max degrees. */
    protected float rotateTowards(float from, float to, float max) {
        float diff = MoveControl.wrapDegrees(to - from);
        return from + Math.max(-max, Math.min(max, diff));
    }
}
