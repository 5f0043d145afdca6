// Stand-in for the host class net.minecraft.world.level.pathfinder.WalkNodeEvaluator: not the real game, only what the mod calls.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** Path types for walking mobs, read from the block states. */
public class WalkNodeEvaluator extends NodeEvaluator {

    /**
     * getBlockPathType for a mob: the type at the feet, unless a block its body would fill
     * cannot be passed; closed wooden doors count as walkable doors when doors can be opened.
     */
    @Override
    public BlockPathTypes m_7209_(BlockGetter level, int x, int y, int z, Mob mob) {
        int size = Math.max(1, (int) (mob.m_20205_() + 1.0f));
        int height = Math.max(1, (int) Math.ceil(mob.m_20206_()));
        BlockPathTypes feet = doors(m_8086_(level, x, y, z));
        for (int dx = 0; dx < size; dx++) {
            for (int dz = 0; dz < size; dz++) {
                for (int dy = 0; dy < height; dy++) {
                    if (dx == 0 && dz == 0 && dy == 0) {
                        continue;
                    }
                    BlockPathTypes t = doors(m_8086_(level, x + dx, y + dy, z + dz));
                    if (mob.m_21439_(t) < 0.0f) {
                        return t;
                    }
                }
            }
        }
        // The feet type is returned whenever every other block of the body is passable, so a
        // costlier type elsewhere in the body, such as water at head height, does not raise the
        // cost; the game's evaluator keeps the highest-malus type found over the body.
        return feet;
    }

    private BlockPathTypes doors(BlockPathTypes type) {
        if (type == BlockPathTypes.DOOR_WOOD_CLOSED && m_77360_() && m_77357_()) {
            return BlockPathTypes.WALKABLE_DOOR;
        }
        if (type == BlockPathTypes.DOOR_OPEN && !m_77357_()) {
            return BlockPathTypes.BLOCKED;
        }
        return type;
    }

    /**
     * getBlockPathType for one block: open air over a floor is WALKABLE (DANGER_FIRE next to
     * fire or lava), over nothing OPEN.
     */
    @Override
    public BlockPathTypes m_8086_(BlockGetter level, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        BlockPathTypes type = m_77643_(level, pos);
        if (type != BlockPathTypes.OPEN) {
            return type;
        }
        BlockPathTypes below = m_77643_(level, pos.m_7495_());
        if (below == BlockPathTypes.DAMAGE_FIRE) {
            return BlockPathTypes.DAMAGE_FIRE;
        }
        if (below == BlockPathTypes.OPEN || below == BlockPathTypes.WATER || below == BlockPathTypes.LAVA
            || below == BlockPathTypes.WALKABLE) {
            return BlockPathTypes.OPEN;
        }
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dz == 0) {
                        continue;
                    }
                    BlockPathTypes near = m_77643_(level, new BlockPos(x + dx, y + dy, z + dz));
                    if (near == BlockPathTypes.DAMAGE_FIRE || near == BlockPathTypes.LAVA) {
                        return BlockPathTypes.DANGER_FIRE;
                    }
                }
            }
        }
        return BlockPathTypes.WALKABLE;
    }

    /** getBlockPathTypeRaw: what the block itself is. */
    protected static BlockPathTypes m_77643_(BlockGetter level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();
        if (state.m_60795_()) {
            return BlockPathTypes.OPEN;
        }
        if (block instanceof TrapDoorBlock) {
            return BlockPathTypes.TRAPDOOR;
        }
        if (state.m_204336_(BlockTags.f_13076_) || state.m_60713_(Blocks.f_50450_)) {
            return BlockPathTypes.DAMAGE_FIRE;
        }
        FluidState fluid = level.m_6425_(pos);
        if (fluid.m_205070_(FluidTags.f_13132_)) {
            return BlockPathTypes.LAVA;
        }
        if (fluid.m_205070_(FluidTags.f_13131_)) {
            return BlockPathTypes.WATER;
        }
        if (block instanceof DoorBlock door) {
            if (state.m_61143_(DoorBlock.f_52727_)) {
                return BlockPathTypes.DOOR_OPEN;
            }
            return door.m_278711_().f_278463_() ? BlockPathTypes.DOOR_WOOD_CLOSED : BlockPathTypes.DOOR_IRON_CLOSED;
        }
        if (block instanceof LeavesBlock) {
            return BlockPathTypes.LEAVES;
        }
        if (block instanceof FenceGateBlock) {
            return state.m_61143_(FenceGateBlock.f_53341_) ? BlockPathTypes.OPEN : BlockPathTypes.FENCE;
        }
        // Fences and walls reach this line and come out BLOCKED, where the game gives FENCE; both
        // cost -1 here, so only the type differs. The game also sorts many blocks, such as cactus,
        // berry bushes, honey and powder snow, that this stub treats as plain open or blocked.
        return state.m_60812_(level, pos).m_83281_() ? BlockPathTypes.OPEN : BlockPathTypes.BLOCKED;
    }
}
