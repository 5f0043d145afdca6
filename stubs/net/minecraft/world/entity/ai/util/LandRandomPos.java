// Stand-in for the host class net.minecraft.world.entity.ai.util.LandRandomPos: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** Random spots on the ground for a mob to walk to. */
public class LandRandomPos {

    /** getPosAway: a random ground spot within range, away from the given point. */
    @Nullable
    public static Vec3 m_148521_(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) {
        // Vanilla also rejects spots in water here; this stub does not.
        return RandomPosHelper.pick(mob, horizontal, vertical, mob.m_20182_().m_82546_(awayFrom), true);
    }
}
