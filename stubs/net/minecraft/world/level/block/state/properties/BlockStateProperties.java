// Stand-in for the host class net.minecraft.world.level.block.state.properties.BlockStateProperties: not the real game, only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/** The shared block state properties. */
public class BlockStateProperties {
    /** OPEN. */
    public static final BooleanProperty f_61446_ = BooleanProperty.m_61465_("open");
    /** POWERED. */
    public static final BooleanProperty f_61448_ = BooleanProperty.m_61465_("powered");
    /** LIT. */
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
    /** OCCUPIED. */
    public static final BooleanProperty f_61447_ = BooleanProperty.m_61465_("occupied");
    /** HORIZONTAL_FACING. */
    public static final DirectionProperty f_61374_ = DirectionProperty.m_61549_("facing",
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    /** DOUBLE_BLOCK_HALF. */
    public static final EnumProperty<DoubleBlockHalf> f_61401_ = EnumProperty.m_61598_("half", DoubleBlockHalf.class,
            DoubleBlockHalf.LOWER, DoubleBlockHalf.UPPER);
    /** DOOR_HINGE. */
    public static final EnumProperty<DoorHingeSide> f_61394_ = EnumProperty.m_61587_("hinge", DoorHingeSide.class);
    /** BED_PART. */
    public static final EnumProperty<BedPart> f_61391_ = EnumProperty.m_61598_("part", BedPart.class,
            BedPart.FOOT, BedPart.HEAD);
    /** LEVEL (fluids, 0 a source). */
    public static final IntegerProperty f_61422_ = IntegerProperty.m_61631_("level", 0, 15);
}
