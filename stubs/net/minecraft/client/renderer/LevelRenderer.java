// Stand-in for the host class net.minecraft.client.renderer.LevelRenderer: not the real game, only what the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelRenderer {
    /** getLightColor: the level's light packed as sky (<< 20) and block (<< 4) light. */
    public static int m_109541_(Level level, BlockPos pos) {
        int light = level.m_46803_(pos);
        // Sky and block light share one value here; the game reads each light layer separately.
        return light << 20 | light << 4;
    }
}
