// Stand-in for the host class net.minecraft.world.entity.ai.util.DefaultRandomPos: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;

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
        // Vanilla also rejects spots outside the mob's home restriction or with a pathfinding
        // malus; this stub does not.
        return RandomPosHelper.pick(mob, horizontal, vertical, away, false);
    }
}
