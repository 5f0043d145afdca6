// Stand-in for the host class net.minecraft.world.level.block.ChestBlock: not the real game, only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A single chest: its block entity holds 27 slots. */
public class ChestBlock extends HorizontalDirectionalBlock {
    public ChestBlock(String path, Settings settings) {
        // Only facing here: unlike the game's chest, no type or waterlogged property, so chests
        // never pair into double chests.
        super(path, settings.shape(m_49796_(1, 0, 1, 15, 14, 15)), f_54117_);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }

    @Override
    public boolean hasBlockEntity() {
        return true;
    }
}
