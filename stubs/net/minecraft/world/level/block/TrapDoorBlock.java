// Stand-in for the host class net.minecraft.world.level.block.TrapDoorBlock: not the real game, only what the mod calls.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;

/** A trapdoor (bottom half only): flat when closed, against its facing side when open. */
public class TrapDoorBlock extends HorizontalDirectionalBlock {
    /** OPEN. */
    public static final BooleanProperty f_57514_ = BlockStateProperties.f_61446_;
    /** POWERED. */
    public static final BooleanProperty f_57515_ = BlockStateProperties.f_61448_;

    private final BlockSetType type;

    public TrapDoorBlock(String path, Settings settings, BlockSetType type) {
        super(path, settings.noOcclusion(), f_54117_, f_57514_, f_57515_);
        // Nothing here reads type, and there is no open method; the game's trapdoor uses its set
        // for hand opening and sounds.
        this.type = type;
    }

    @Override
    public List<AABB> shapeBoxes(BlockState state) {
        if (!state.m_61143_(f_57514_)) {
            return List.of(m_49796_(0, 0, 0, 16, 3, 16));
        }
        return List.of(switch (state.m_61143_(f_54117_)) {
            case SOUTH -> m_49796_(0, 0, 0, 16, 16, 3);
            case WEST -> m_49796_(13, 0, 0, 16, 16, 16);
            case EAST -> m_49796_(0, 0, 0, 3, 16, 16);
            default -> m_49796_(0, 0, 13, 16, 16, 16);
        });
    }
}
