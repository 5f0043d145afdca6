// Stand-in for the host class net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Targets the nearest attackable entity of a class that the selector accepts, checked now and then. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    /** targetType. */
    protected final Class<T> f_26048_;
    /** randomInterval. */
    protected final int f_26049_;
    @Nullable
    private final Predicate<LivingEntity> selector;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int randomInterval, boolean mustSee, boolean mustReach,
            @Nullable Predicate<LivingEntity> selector) {
        super(mob, mustSee, mustReach);
        this.f_26048_ = type;
        // Vanilla halves randomInterval, rounded up, when storing it; this stub keeps it as given,
        // so the goal rolls about half as often.
        this.f_26049_ = randomInterval;
        this.selector = selector;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    /** canUse: one chance in randomInterval, then the nearest fitting entity within follow range. */
    @Override
    public boolean m_8036_() {
        if (f_26049_ > 0 && f_26135_.m_217043_().m_188503_(f_26049_) != 0) {
            return false;
        }
        m_26073_();
        return f_26137_ != null;
    }

    /** findTarget. */
    protected void m_26073_() {
        double range = m_7623_();
        // Vanilla looks players up separately when the target type is a player class; this stub
        // always searches entities.
        List<T> found = f_26135_.m_9236_().m_6443_(f_26048_, f_26135_.m_20191_().m_82377_(range, 4.0, range),
            e -> (selector == null || selector.test(e)) && m_26150_(e, f_26136_));
        T best = null;
        double bestDist = Double.MAX_VALUE;
        for (T e : found) {
            double d = f_26135_.m_20280_(e);
            if (d < bestDist) {
                best = e;
                bestDist = d;
            }
        }
        f_26137_ = best;
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(f_26137_);
        super.m_8056_();
    }
}
