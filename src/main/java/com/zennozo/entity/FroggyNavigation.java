/*
 * Lets a Froggy keep heading for a target that no path reaches. Every target request records
 * climbTarget. When the move call finds no path, it stores the speed and reports success, and the
 * overridden tick then steers the move control straight at that block. Straight steering ends
 * under the target, when roughly level but far off, when the ground ahead would burn, or on a
 * stop.
 */
package com.zennozo.entity;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;

/**
 * Ground navigation that, when no path is left, keeps moving straight toward the last requested
 * target until it is reached or the way ahead would burn.
 */
public class FroggyNavigation extends GroundPathNavigation {
    /**
     * Non-null while m_26571_ holds means the straight fallback is active.
     */
    @Nullable
    private BlockPos climbTarget;

    public FroggyNavigation(Mob mob, Level level) {
        super(mob, level);
        m_26529_(4f);
        m_26477_(true);
    }

    @Override
    protected PathFinder m_5532_(int maxVisitedNodes) {
        // Kept in the inherited field and given to the PathFinder, so both use the one Froggy
        // evaluator.
        this.f_26508_ = new FroggyNodeEvaluator();
        this.f_26508_.m_77351_(true);
        return new PathFinder(this.f_26508_, maxVisitedNodes);
    }

    @Override
    protected Path m_148222_(Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy, float followRange) {
        // Follow range is raised to at least 80, so 16 becomes 80 while 100 stays 100.
        return super.m_148222_(targets, regionOffset, offsetUpward, accuracy, Math.max(followRange, 80f));
    }

    @Override
    public Path m_7864_(BlockPos pos, int accuracy) {
        this.climbTarget = pos;
        return super.m_7864_(pos, accuracy);
    }

    @Override
    public Path m_6570_(Entity requested, int accuracy) {
        this.climbTarget = requested.m_20183_();
        return super.m_6570_(requested, accuracy);
    }

    @Override
    public boolean m_5624_(Entity requested, double speed) {
        Path path = this.m_6570_(requested, 0);
        if (path != null) {
            return this.m_26536_(path, speed);
        }
        // With no path, the target and speed are kept for the fallback in the tick, and true tells
        // callers the move started.
        this.climbTarget = requested.m_20183_();
        this.f_26497_ = speed;
        return true;
    }

    public boolean climbingStraight() {
        return this.m_26571_() && this.climbTarget != null;
    }

    @Override
    public void m_26573_() {
        super.m_26573_();
        this.climbTarget = null;
    }

    @Override
    public void m_7638_() {
        if (this.m_26571_()) {
            if (this.climbTarget == null) {
                return;
            }
            // Width is floored at 1, so a narrow mob counts as under the target within one block
            // horizontally; horizontal is a squared distance.
            double width = Math.max(this.f_26494_.m_20205_(), 1.0);
            double toX = this.climbTarget.m_123341_() + 0.5;
            double toZ = this.climbTarget.m_123343_() + 0.5;
            double horizontal = (toX - this.f_26494_.m_20185_()) * (toX - this.f_26494_.m_20185_())
                + (toZ - this.f_26494_.m_20189_()) * (toZ - this.f_26494_.m_20189_());
            boolean directlyUnder = this.climbTarget.m_203195_(this.f_26494_.m_20182_(), width)
                || this.f_26494_.m_20186_() > this.climbTarget.m_123342_() && horizontal < width * width;
            // Roughly level with the target but still more than three blocks away.
            boolean atTop = Math.abs(this.climbTarget.m_123342_() - this.f_26494_.m_20186_()) <= 1.5 && horizontal > 9.0;
            // Giving up clears climbTarget, so later ticks return early until a new request;
            // otherwise the mob is aimed at the block centre at the target's height.
            if (directlyUnder || atTop || this.climbAheadBurns(toX - this.f_26494_.m_20185_(), toZ - this.f_26494_.m_20189_())) {
                this.climbTarget = null;
            } else {
                this.f_26494_.m_21566_().m_6849_(toX, this.climbTarget.m_123342_(), toZ, this.f_26497_);
            }
            return;
        }
        super.m_7638_();
    }

    /** Whether the next two blocks along (dx, dz) lead over fire, magma, or (unless lava-walking) lava. */
    private boolean climbAheadBurns(double dx, double dz) {
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < 1.0E-3) {
            return false;
        }
        boolean lavaImmune = this.f_26494_ instanceof ZennozoEntity frog && frog.isLavaWalking();
        // Samples are taken 0.6, 1.3 and 2.0 blocks along the heading, capped at distance plus
        // 0.6; with 0.5 blocks to go, only 0.6 is checked.
        for (double step = 0.6; step <= Math.min(2.0, distance + 0.6); step += 0.7) {
            BlockPos feet = BlockPos.m_274561_(this.f_26494_.m_20185_() + dx / distance * step, this.f_26494_.m_20186_() + 0.1,
                this.f_26494_.m_20189_() + dz / distance * step);
            BlockState feetState = this.f_26495_.m_8055_(feet);
            // A blocked sample at foot height ends the scan as not burning.
            if (!feetState.m_60812_(this.f_26495_, feet).m_83281_()) {
                return false;
            }
            // The foot block and up to three below are scanned, stopping at the first solid or
            // fluid block.
            for (int below = 0; below <= 3; below++) {
                BlockPos pos = feet.m_6625_(below);
                BlockState state = this.f_26495_.m_8055_(pos);
                if (this.f_26495_.m_6425_(pos).m_205070_(FluidTags.f_13132_)) {
                    if (!lavaImmune) {
                        return true;
                    }
                    break;
                }
                if (state.m_204336_(BlockTags.f_13076_) || state.m_60713_(Blocks.f_50450_)) {
                    return true;
                }
                if (!state.m_60812_(this.f_26495_, pos).m_83281_() || !this.f_26495_.m_6425_(pos).m_76178_()) {
                    break;
                }
            }
        }
        return false;
    }
}
