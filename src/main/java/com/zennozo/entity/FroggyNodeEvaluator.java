/*
 * Reclassifies walk path cells for a Froggy. Fences and iron doors it can pass become walkable
 * doors. A lava-walking Froggy treats lava as blocked and open air over a lava source as fire
 * danger. Cells it remembers as dangerous become DANGER_OTHER.
 */
package com.zennozo.entity;

import com.zennozo.entity.ai.FroggyDoorGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

public class FroggyNodeEvaluator extends WalkNodeEvaluator {
    @Override
    public BlockPathTypes m_7209_(BlockGetter level, int x, int y, int z, Mob mob) {
        BlockPathTypes type = super.m_7209_(level, x, y, z, mob);
        if ((type == BlockPathTypes.FENCE || type == BlockPathTypes.DOOR_IRON_CLOSED)
            && mob instanceof ZennozoEntity frog && FroggyDoorGoal.passable(frog, level, new BlockPos(x, y, z))) {
            // Fences and iron doors the Froggy can get past are treated as open doors.
            type = BlockPathTypes.WALKABLE_DOOR;
        }
        if (mob instanceof ZennozoEntity frog && frog.isLavaWalking()) {
            // Lava itself is blocked; open air right above a lava source counts as fire danger.
            BlockPos pos = new BlockPos(x, y, z);
            // These returns come before the remembered-danger check, so they take precedence.
            if (level.m_6425_(pos).m_205070_(FluidTags.f_13132_)) {
                return BlockPathTypes.BLOCKED;
            }
            FluidState below = level.m_6425_(pos.m_7495_());
            if (type == BlockPathTypes.OPEN && below.m_205070_(FluidTags.f_13132_) && below.m_76170_()) {
                return BlockPathTypes.DANGER_FIRE;
            }
        }
        // Only types with a non-negative malus are remapped, so impassable cells keep their type.
        if (type.m_77124_() >= 0.0F && type != BlockPathTypes.DANGER_OTHER && mob instanceof ZennozoEntity frog
            && frog.remembersDanger(x, y, z)) {
            return BlockPathTypes.DANGER_OTHER;
        }
        return type;
    }
}
