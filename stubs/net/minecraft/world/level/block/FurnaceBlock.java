// Stand-in for the host class net.minecraft.world.level.block.FurnaceBlock: not the real game, only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A furnace: its block entity holds input, fuel and result slots. */
public class FurnaceBlock extends HorizontalDirectionalBlock {
    /** LIT. */
    public static final BooleanProperty f_48684_ = BlockStateProperties.f_61443_;

    public FurnaceBlock(String path, Settings settings) {
        super(path, settings, f_54117_, f_48684_);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FurnaceBlockEntity(pos, state);
    }

    @Override
    public boolean hasBlockEntity() {
        return true;
    }
}
