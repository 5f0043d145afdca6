// Stand-in for the host class net.minecraft.world.entity.PathfinderMob: not the real game, only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** A mob that walks by paths. */
public abstract class PathfinderMob extends Mob {

    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /** getWalkTargetValue: how much the mob likes a spot (plain: all the same). */
    public float m_21692_(BlockPos pos) {
        // Fixed 0, whereas Minecraft defers to a level-taking overload.
        return 0.0f;
    }
}
