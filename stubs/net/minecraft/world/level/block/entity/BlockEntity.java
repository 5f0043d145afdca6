// Stand-in for the host class net.minecraft.world.level.block.entity.BlockEntity: not the real game, only what the mod calls.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Extra data kept at one block position (furnace, chest). */
public class BlockEntity {
    private final BlockPos worldPosition;
    private BlockState blockState;
    @Nullable
    private Level level;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos.m_7949_();
        this.blockState = state;
    }

    /** getBlockPos. */
    public BlockPos m_58899_() {
        return worldPosition;
    }

    /** getBlockState. */
    public BlockState m_58900_() {
        return blockState;
    }

    /** setBlockState (the level calls it when the block keeps its kind but changes state). */
    public void m_155250_(BlockState state) {
        this.blockState = state;
    }

    /** getLevel. */
    @Nullable
    public Level m_58904_() {
        return level;
    }

    /** setLevel. */
    public void m_142339_(Level level) {
        this.level = level;
    }

    /** isRemoved. */
    public boolean m_58901_() {
        return level == null || level.m_7702_(worldPosition) != this;
    }
}
