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

    /**
     * No block entity type here, unlike the game's constructor, which takes one.
     */
    public BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos.m_7949_();
        this.blockState = state;
    }

    /** setBlockState (the level calls it when the block keeps its kind but changes state). */
    public void m_155250_(BlockState state) {
        this.blockState = state;
    }

    /** setLevel. */
    public void m_142339_(Level level) {
        this.level = level;
    }
}
