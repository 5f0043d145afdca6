// Stand-in for the host class net.minecraft.world.entity.ai.util.DefaultRandomPos: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** Random spots for a mob to walk to. */
public class DefaultRandomPos {

    /**
     * getPosAway: a random spot within horizontal/vertical range that lies away from the
     * given point (tried 10 times; the spot must not be inside a solid block).
     */
    @Nullable
    public static Vec3 m_148407_(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) {
        Vec3 away = mob.m_20182_().m_82546_(awayFrom);
        return RandomPosHelper.pick(mob, horizontal, vertical, away, false);
    }

    /** getPos: a random spot within range. */
    @Nullable
    public static Vec3 m_148403_(PathfinderMob mob, int horizontal, int vertical) {
        return RandomPosHelper.pick(mob, horizontal, vertical, null, false);
    }

    /** getPosTowards. */
    @Nullable
    public static Vec3 m_148412_(PathfinderMob mob, int horizontal, int vertical, Vec3 towards, double maxAngle) {
        return RandomPosHelper.pick(mob, horizontal, vertical, towards.m_82546_(mob.m_20182_()), false);
    }

    static BlockPos at(double x, double y, double z) {
        return BlockPos.m_274561_(x, y, z);
    }
}
