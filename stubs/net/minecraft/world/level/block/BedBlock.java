// Stand-in for the host class net.minecraft.world.level.block.BedBlock: not the real game, only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** A bed: a foot and a head part; FACING points from the foot to the head. */
public class BedBlock extends HorizontalDirectionalBlock {
    /** PART. */
    public static final EnumProperty<BedPart> f_49440_ = BlockStateProperties.f_61391_;
    /** OCCUPIED. */
    public static final BooleanProperty f_49441_ = BlockStateProperties.f_61447_;

    public BedBlock(String path, Settings settings) {
        // One 16x9x16-pixel box for all states; vanilla's bed shape has legs varying with facing.
        super(path, settings.shape(m_49796_(0, 0, 0, 16, 9, 16)), f_54117_, f_49440_, f_49441_);
    }
}
