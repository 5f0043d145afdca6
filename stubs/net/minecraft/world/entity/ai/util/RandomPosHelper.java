// Stand-in helper (no host class of this name; vanilla has RandomPos): not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Shared picking of random walk spots (stand-in helper for RandomPos and friends). */
final class RandomPosHelper {
    private RandomPosHelper() {
    }

    /**
     * Ten tries of a random offset within range (in the half facing along {@code direction}
     * when given); a spot counts when its block is not solid, and for land also when the block
     * under it is (the spot is moved down up to the vertical range to find ground). The best
     * spot by the mob's walk target value wins.
     */
    @Nullable
    static Vec3 pick(PathfinderMob mob, int horizontal, int vertical, @Nullable Vec3 direction, boolean land) {
        RandomSource random = mob.m_217043_();
        Level level = mob.m_9236_();
        Vec3 best = null;
        float bestValue = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < 10; i++) {
            int dx = random.m_188503_(2 * horizontal + 1) - horizontal;
            int dy = random.m_188503_(2 * vertical + 1) - vertical;
            int dz = random.m_188503_(2 * horizontal + 1) - horizontal;
            if (direction != null && dx * direction.f_82479_ + dz * direction.f_82481_ < 0) {
                dx = -dx;
                dz = -dz;
            }
            BlockPos pos = BlockPos.m_274561_(mob.m_20185_() + dx, mob.m_20186_() + dy, mob.m_20189_() + dz);
            // For land, vanilla moves a spot that lies in a solid block up out of it rather than
            // skipping it, and does not move spots down to the ground.
            if (solid(level, pos)) {
                continue;
            }
            if (land) {
                int down = 0;
                while (down <= vertical && !solid(level, pos.m_7495_())) {
                    pos = pos.m_7495_();
                    down++;
                }
                if (!solid(level, pos.m_7495_())) {
                    continue;
                }
            }
            float value = mob.m_21692_(pos);
            if (value > bestValue) {
                bestValue = value;
                best = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            }
        }
        return best;
    }

    private static boolean solid(Level level, BlockPos pos) {
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }
}
