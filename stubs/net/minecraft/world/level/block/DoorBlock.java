// Stand-in for the host class net.minecraft.world.level.block.DoorBlock: not the real game, only what the mod calls.
package net.minecraft.world.level.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;

/** A two-block-high door: lower and upper half, facing, open, hinge. */
public class DoorBlock extends Block {
    /** FACING. */
    public static final DirectionProperty f_52726_ = BlockStateProperties.f_61374_;
    /** OPEN. */
    public static final BooleanProperty f_52727_ = BlockStateProperties.f_61446_;
    /** HINGE. */
    public static final EnumProperty<DoorHingeSide> f_52728_ = BlockStateProperties.f_61394_;
    /** POWERED. */
    public static final BooleanProperty f_52729_ = BlockStateProperties.f_61448_;
    /** HALF. */
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = BlockStateProperties.f_61401_;

    private static final AABB SOUTH = m_49796_(0, 0, 0, 16, 16, 3);
    private static final AABB NORTH = m_49796_(0, 0, 13, 16, 16, 16);
    private static final AABB WEST = m_49796_(13, 0, 0, 16, 16, 16);
    private static final AABB EAST = m_49796_(0, 0, 0, 3, 16, 16);

    private final BlockSetType type;

    public DoorBlock(String path, Settings settings, BlockSetType type) {
        super(path, settings.noOcclusion(), f_52726_, f_52727_, f_52728_, f_52729_, f_52730_);
        this.type = type;
    }

    /** type: the set that says whether a hand opens it and which sounds it makes. */
    public BlockSetType m_278711_() {
        return type;
    }

    /** Vanilla's door shapes: a 3-pixel slab at the back when closed, at the hinge side when open. */
    @Override
    public List<AABB> shapeBoxes(BlockState state) {
        Direction facing = state.m_61143_(f_52726_);
        boolean closed = !state.m_61143_(f_52727_);
        boolean right = state.m_61143_(f_52728_) == DoorHingeSide.RIGHT;
        AABB box = switch (facing) {
            case SOUTH -> closed ? NORTH : (right ? WEST : EAST);
            case WEST -> closed ? EAST : (right ? SOUTH : NORTH);
            case NORTH -> closed ? SOUTH : (right ? EAST : WEST);
            default -> closed ? WEST : (right ? NORTH : SOUTH);
        };
        return List.of(box);
    }

    /** setOpen: opens or closes both halves, plays the door's sound and sends the game event. */
    public void m_153165_(@Nullable Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (!state.m_60713_(this) || state.m_61143_(f_52727_) == open) {
            return;
        }
        // The game's setOpen sets only this half and the other half follows through its neighbour
        // shape update; here both halves are set directly.
        level.m_7731_(pos, state.m_61124_(f_52727_, open), 10);
        BlockPos other = state.m_61143_(f_52730_) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
        BlockState otherState = level.m_8055_(other);
        if (otherState.m_60713_(this)) {
            level.m_7731_(other, otherState.m_61124_(f_52727_, open), 10);
        }
        level.m_5594_(entity instanceof Player p ? p : null, pos, open ? type.doorOpen() : type.doorClose(),
                SoundSource.BLOCKS, 1.0F, level.m_213780_().m_188501_() * 0.1F + 0.9F);
        level.m_142346_(entity, open ? GameEvent.f_157796_ : GameEvent.f_157793_, pos);
    }
}
