// Stand-in for the host class net.minecraft.world.entity.ai.navigation.PathNavigation: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

/** Makes paths for a mob and walks it along them through its move control. */
public abstract class PathNavigation {
    /** mob. */
    protected final Mob f_26494_;
    /** level. */
    protected final Level f_26495_;
    /** path. */
    @Nullable
    protected Path f_26496_;
    /** speedModifier. */
    protected double f_26497_;
    /** tick. */
    protected int f_26498_;
    /** nodeEvaluator. */
    protected NodeEvaluator f_26508_;
    @Nullable
    private BlockPos targetPos;
    private int reachRange;
    private float maxVisitedNodesMultiplier = 1.0f;
    private int lastStuckCheck;
    private Vec3 lastStuckCheckPos = new Vec3(0, 0, 0);
    private final PathFinder pathFinder;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
        int range = (int) Math.floor(mob.m_21172_(Attributes.f_22277_) * 16.0);
        this.pathFinder = m_5532_(range);
    }

    /** createPathFinder. */
    protected abstract PathFinder m_5532_(int maxVisitedNodes);

    /** canUpdatePath. */
    protected abstract boolean m_7632_();

    /** setMaxVisitedNodesMultiplier. */
    public void m_26529_(float multiplier) {
        this.maxVisitedNodesMultiplier = multiplier;
    }

    /** createPath(pos, accuracy). */
    @Nullable
    public Path m_7864_(BlockPos pos, int accuracy) {
        return createPath(Set.of(pos), 8, false, accuracy);
    }

    /** createPath(entity, accuracy): to the entity's block. */
    @Nullable
    public Path m_6570_(Entity entity, int accuracy) {
        return createPath(Set.of(entity.m_20183_()), 16, true, accuracy);
    }

    /** createPath(targets, regionOffset, offsetUpward, accuracy): with the mob's follow range. */
    @Nullable
    protected Path createPath(Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy) {
        return m_148222_(targets, regionOffset, offsetUpward, accuracy, (float) f_26494_.m_21133_(Attributes.f_22277_));
    }

    /** createPath(targets, regionOffset, offsetUpward, accuracy, followRange): asks the path finder. */
    @Nullable
    protected Path m_148222_(Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy,
            float followRange) {
        // Vanilla also gives null when the mob is below the world's bottom build height; this stub
        // does not check that.
        if (targets.isEmpty() || !m_7632_()) {
            return null;
        }
        if (f_26496_ != null && !f_26496_.m_77392_() && targetPos != null && targets.contains(targetPos)) {
            return f_26496_;
        }
        Path path = pathFinder.m_77427_(f_26495_, f_26494_, targets, followRange, accuracy, maxVisitedNodesMultiplier);
        if (path != null) {
            this.targetPos = path.m_77406_();
            this.reachRange = accuracy;
            this.lastStuckCheck = f_26498_;
            this.lastStuckCheckPos = f_26494_.m_20182_();
        }
        return path;
    }

    /** moveTo(x, y, z, speed). */
    public boolean m_26519_(double x, double y, double z, double speed) {
        return m_26536_(m_7864_(BlockPos.m_274561_(x, y, z), 1), speed);
    }

    /** moveTo(entity, speed). */
    public boolean m_5624_(Entity entity, double speed) {
        Path path = m_6570_(entity, 1);
        return path != null && m_26536_(path, speed);
    }

    /** moveTo(path, speed): follows the path when it has nodes left. */
    public boolean m_26536_(@Nullable Path path, double speed) {
        if (path == null) {
            this.f_26496_ = null;
            return false;
        }
        if (!path.m_77385_(this.f_26496_)) {
            this.f_26496_ = path;
        }
        if (m_26571_()) {
            return false;
        }
        // Vanilla trims the path before this count; this stub does not.
        if (f_26496_.m_77398_() <= 0) {
            return false;
        }
        this.f_26497_ = speed;
        this.lastStuckCheck = f_26498_;
        this.lastStuckCheckPos = f_26494_.m_20182_();
        return true;
    }

    /** getPath. */
    @Nullable
    public Path m_26570_() {
        return f_26496_;
    }

    /** getTargetPos. */
    @Nullable
    public BlockPos m_26567_() {
        return targetPos;
    }

    /** isDone. */
    public boolean m_26571_() {
        return f_26496_ == null || f_26496_.m_77392_();
    }

    /** stop. */
    public void m_26573_() {
        this.f_26496_ = null;
    }

    /** tick: advances along the path and aims the move control at the next node. */
    public void m_7638_() {
        f_26498_++;
        if (m_26571_()) {
            return;
        }
        if (m_7632_()) {
            m_7636_();
        }
        if (m_26571_()) {
            return;
        }
        Vec3 next = f_26496_.m_77380_(f_26494_);
        // Vanilla aims at the ground height under the node rather than at its y.
        f_26494_.m_21566_().m_6849_(next.f_82479_, next.f_82480_, next.f_82481_, f_26497_);
    }

    /** followThePath: the next node counts as passed once the mob stands close to it. */
    protected void m_7636_() {
        float w = f_26494_.m_20205_();
        double near = w > 0.75f ? w / 2.0f : 0.75f - w / 2.0f;
        Vec3 next = f_26496_.m_77380_(f_26494_);
        // Vanilla also passes a node when the path may cut a corner toward the one after it; this
        // stub checks closeness only.
        if (Math.abs(f_26494_.m_20185_() - next.f_82479_) < near && Math.abs(f_26494_.m_20189_() - next.f_82481_) < near
            && Math.abs(f_26494_.m_20186_() - next.f_82480_) < 1.0) {
            f_26496_.m_77374_();
        }
        doStuckDetection();
    }

    /** Every 100 ticks: a mob that moved much less than its speed allows gives the path up. */
    private void doStuckDetection() {
        // Vanilla also drops a path whose next node takes too long to reach; this stub has only
        // this 100-tick check.
        if (f_26498_ - lastStuckCheck > 100) {
            float speed = f_26494_.m_6113_() >= 1.0f ? f_26494_.m_6113_() : f_26494_.m_6113_() * f_26494_.m_6113_();
            float expected = speed * 100.0f * 0.25f;
            if (f_26494_.m_20182_().m_82557_(lastStuckCheckPos) < expected * expected) {
                m_26573_();
            }
            lastStuckCheck = f_26498_;
            lastStuckCheckPos = f_26494_.m_20182_();
        }
    }
}
