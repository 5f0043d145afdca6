// Stand-in for the host class net.minecraft.world.entity.ai.goal.target.TargetGoal: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/** A goal that picks the mob's target; it keeps it while it stays attackable, near and (if asked) seen. */
public abstract class TargetGoal extends Goal {
    /** mob. */
    protected final Mob f_26135_;
    /** mustSee. */
    protected final boolean f_26136_;
    /** targetMob. */
    @Nullable
    protected LivingEntity f_26137_;
    private final boolean mustReach;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) {
        this(mob, mustSee, false);
    }

    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.f_26135_ = mob;
        this.f_26136_ = mustSee;
        this.mustReach = mustReach;
    }

    /** getFollowDistance. */
    protected double m_7623_() {
        return f_26135_.m_21133_(Attributes.f_22277_);
    }

    /** canAttack(target, conditions): attackable, within follow range, seen when the conditions ask it. */
    protected boolean m_26150_(@Nullable LivingEntity target, boolean mustSee) {
        if (target == null || target == f_26135_ || !f_26135_.m_6779_(target)) {
            return false;
        }
        double range = m_7623_();
        if (f_26135_.m_20280_(target) > range * range) {
            return false;
        }
        // mustReach is kept but never used here; with it set, vanilla also needs a path to the
        // target.
        return !mustSee || f_26135_.m_142582_(target);
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        if (target == null) {
            target = f_26137_;
        }
        // Vanilla also ends the goal when the target shares the mob's team or is an invulnerable
        // player; this stub checks neither.
        if (target == null || !f_26135_.m_6779_(target) || target.m_9236_() != f_26135_.m_9236_()) {
            return false;
        }
        double range = m_7623_();
        if (f_26135_.m_20280_(target) > range * range) {
            return false;
        }
        if (f_26136_) {
            if (f_26135_.m_142582_(target)) {
                unseenTicks = 0;
            } else if (++unseenTicks > 60) {
                return false;
            }
        }
        f_26135_.m_6710_(target);
        return true;
    }

    @Override
    public void m_8056_() {
        unseenTicks = 0;
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        f_26137_ = null;
    }
}
