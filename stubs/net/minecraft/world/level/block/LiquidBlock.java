// Stand-in for the host class net.minecraft.world.level.block.LiquidBlock: not the real game, only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/** Water or lava as a block: LEVEL 0 is a source, higher levels flow (nothing spreads here). */
public class LiquidBlock extends Block {
    /** LEVEL. */
    public static final IntegerProperty f_54688_ = BlockStateProperties.f_61422_;

    private final Fluid source;
    private final Fluid flowing;

    public LiquidBlock(String path, Settings settings, Fluid source, Fluid flowing) {
        super(path, settings.noCollision().replaceable(), f_54688_);
        this.source = source;
        this.flowing = flowing;
    }

    @Override
    public FluidState fluidState(BlockState state) {
        int level = state.m_61143_(f_54688_);
        // Levels 8 to 15 give flowing amount 1 here, where the game gives a falling fluid of
        // amount 8.
        return level == 0 ? source.m_76145_() : new FluidState(flowing, Math.max(1, 8 - Math.min(level, 7)));
    }
}
