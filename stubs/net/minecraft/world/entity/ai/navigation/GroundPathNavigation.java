// Stand-in for the host class net.minecraft.world.entity.ai.navigation.GroundPathNavigation: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

/** Navigation for walking mobs. */
public class GroundPathNavigation extends PathNavigation {

    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected PathFinder m_5532_(int maxVisitedNodes) {
        this.f_26508_ = new WalkNodeEvaluator();
        this.f_26508_.m_77351_(true);
        return new PathFinder(this.f_26508_, maxVisitedNodes);
    }

    /** canUpdatePath: on the ground, in a fluid, or riding. */
    @Override
    protected boolean m_7632_() {
        return f_26494_.m_20096_() || f_26494_.m_20069_() || f_26494_.m_20077_() || f_26494_.m_20159_();
    }

    /** createPath(pos): a target in the air is moved down to the ground under it. */
    @Override
    public Path m_7864_(BlockPos pos, int accuracy) {
        BlockPos p = pos;
        if (f_26495_.m_8055_(p).m_60795_()) {
            BlockPos down = p.m_7495_();
            // Vanilla searches down to the world's bottom rather than 64 blocks, and also lifts a
            // target out of a solid block; this stub does neither.
            int limit = 64;
            while (limit-- > 0 && f_26495_.m_8055_(down).m_60795_()) {
                down = down.m_7495_();
            }
            if (limit > 0) {
                p = down.m_7494_();
            }
        }
        return super.m_7864_(p, accuracy);
    }

    /** setCanOpenDoors. */
    public void m_26477_(boolean can) {
        this.f_26508_.m_77355_(can);
    }
}
