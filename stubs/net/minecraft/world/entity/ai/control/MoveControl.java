// Stand-in for the host class net.minecraft.world.entity.ai.control.MoveControl: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Turns a mob toward a wanted position and walks it there at a speed. */
public class MoveControl {
    /** What the control is doing. */
    public enum Operation {
        WAIT, MOVE_TO, STRAFE, JUMPING
    }

    /** mob. */
    protected final Mob f_24974_;
    /** wantedX / wantedY / wantedZ. */
    protected double f_24975_, f_24976_, f_24977_;
    /** speedModifier. */
    protected double f_24978_;
    /** strafeForwards / strafeRight. */
    protected float f_24979_, f_24980_;
    /** operation. */
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }

    /** hasWanted. */
    public boolean m_24995_() {
        return f_24981_ == Operation.MOVE_TO;
    }

    /** setWantedPosition. */
    public void m_6849_(double x, double y, double z, double speed) {
        this.f_24975_ = x;
        this.f_24976_ = y;
        this.f_24977_ = z;
        this.f_24978_ = speed;
        if (f_24981_ != Operation.JUMPING) {
            this.f_24981_ = Operation.MOVE_TO;
        }
    }

    /** getWantedX / getWantedY / getWantedZ. */
    public double m_25000_() {
        return f_24975_;
    }

    public double m_25002_() {
        return f_24977_;
    }

    /**
     * tick: MOVE_TO turns the mob (at most 90 degrees a tick) toward the wanted point and sets
     * its speed to modifier times its movement speed; a wanted point above the step height and
     * close by makes it jump.
     */
    public void m_8126_() {
        if (f_24981_ == Operation.STRAFE) {
            // Strafe inputs pass through raw; Minecraft scales them to the speed and switches to
            // straight forward when the sideways target spot is not walkable.
            float speed = (float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_));
            f_24974_.m_7910_(speed);
            f_24974_.m_21564_(f_24979_);
            f_24974_.m_21570_(f_24980_);
            f_24981_ = Operation.WAIT;
        } else if (f_24981_ == Operation.MOVE_TO) {
            f_24981_ = Operation.WAIT;
            double dx = f_24975_ - f_24974_.m_20185_();
            double dz = f_24977_ - f_24974_.m_20189_();
            double dy = f_24976_ - f_24974_.m_20186_();
            if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
                f_24974_.m_21564_(0.0f);
                return;
            }
            float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0f;
            f_24974_.m_146922_(m_24991_(f_24974_.m_146908_(), yaw, 90.0f));
            f_24974_.m_7910_((float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_)));
            // Minecraft also jumps when the mob stands lower than the top of the collision shape
            // of the block it occupies, unless that block is a door or fence.
            if (dy > f_24974_.m_274421_() && dx * dx + dz * dz < Math.max(1.0f, f_24974_.m_20205_())) {
                f_24974_.m_21569_().m_24901_();
                f_24981_ = Operation.JUMPING;
            }
        } else if (f_24981_ == Operation.JUMPING) {
            f_24974_.m_7910_((float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_)));
            if (f_24974_.m_20096_()) {
                f_24981_ = Operation.WAIT;
            }
        } else {
            f_24974_.m_21564_(0.0f);
        }
    }

    /** rotlerp: from one angle toward another by at most max degrees. */
    protected float m_24991_(float from, float to, float max) {
        float diff = wrapDegrees(to - from);
        diff = Math.max(-max, Math.min(max, diff));
        float result = from + diff;
        if (result < 0.0f) {
            result += 360.0f;
        } else if (result > 360.0f) {
            result -= 360.0f;
        }
        return result;
    }

    static float wrapDegrees(float d) {
        float f = d % 360.0f;
        if (f >= 180.0f) {
            f -= 360.0f;
        }
        if (f < -180.0f) {
            f += 360.0f;
        }
        return f;
    }
}
