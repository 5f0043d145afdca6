// Stand-in for the host class net.minecraft.world.level.block.FenceGateBlock: not the real game, only what the mod calls.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;

/** A fence gate: a 1.5-high barrier when closed, nothing to bump into when open. */
public class FenceGateBlock extends HorizontalDirectionalBlock {
    /** OPEN. */
    public static final BooleanProperty f_53341_ = BlockStateProperties.f_61446_;
    /** POWERED. */
    public static final BooleanProperty f_53342_ = BlockStateProperties.f_61448_;

    public FenceGateBlock(String path, Settings settings) {
        // Only facing, open and powered here; the game's fence gate also has in_wall, which lowers
        // its shape beside walls.
        super(path, settings.noOcclusion(), f_54117_, f_53341_, f_53342_);
    }

    private static boolean alongX(BlockState state) {
        Direction d = state.m_61143_(f_54117_);
        return d == Direction.NORTH || d == Direction.SOUTH;
    }

    @Override
    public List<AABB> shapeBoxes(BlockState state) {
        return List.of(alongX(state) ? m_49796_(0, 0, 6, 16, 16, 10) : m_49796_(6, 0, 0, 10, 16, 16));
    }

    @Override
    public List<AABB> collisionBoxes(BlockState state) {
        if (state.m_61143_(f_53341_)) {
            return List.of();
        }
        return List.of(alongX(state) ? m_49796_(0, 0, 6, 16, 24, 10) : m_49796_(6, 0, 0, 10, 24, 16));
    }
}
