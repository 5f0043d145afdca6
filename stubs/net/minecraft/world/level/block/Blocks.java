// Stand-in for the host class net.minecraft.world.level.block.Blocks: not the real game, only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.Block.Settings;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/** The vanilla blocks the stand-in knows (the ones the mod names plus a few to build with). */
public class Blocks {
    /** AIR. */
    public static final Block f_50016_ = new Block("air", new Settings().air().color(MapColor.NONE).sound(SoundType.EMPTY));
    /** STONE. */
    public static final Block f_50069_ = new Block("stone", new Settings());
    /** GRASS_BLOCK. */
    public static final Block f_50440_ = new Block("grass_block", new Settings().sound(SoundType.GRASS)
            .color(MapColor.GRASS).strength(0.6F));
    /** DIRT. */
    public static final Block f_50493_ = new Block("dirt", new Settings().sound(SoundType.GRASS).color(MapColor.DIRT)
            .strength(0.5F));
    /** COBBLESTONE. */
    public static final Block f_50652_ = new Block("cobblestone", new Settings().strength(2.0F));
    /** BEDROCK. */
    public static final Block f_50752_ = new Block("bedrock", new Settings().strength(-1.0F));
    /** OAK_PLANKS. */
    public static final Block f_50705_ = new Block("oak_planks", new Settings().sound(SoundType.WOOD)
            .color(MapColor.WOOD).strength(2.0F));
    /** MAGMA_BLOCK. */
    public static final Block f_50450_ = new Block("magma_block", new Settings().color(MapColor.NETHER)
            .strength(0.5F).light(3));
    /** WATER. */
    public static final Block f_49990_ = new LiquidBlock("water", new Settings().color(MapColor.WATER)
            .strength(100.0F), Fluids.f_76193_, Fluids.f_76192_);
    /** LAVA. */
    public static final Block f_49991_ = new LiquidBlock("lava", new Settings().color(MapColor.FIRE)
            .strength(100.0F).light(15), Fluids.f_76195_, Fluids.f_76194_);
    /** TORCH. */
    public static final Block f_50081_ = new Block("torch", new Settings().shape(Block.m_49796_(6, 0, 6, 10, 10, 10))
            .noCollision().sound(SoundType.WOOD).strength(0.0F).light(14));
    /** LILY_PAD. */
    public static final Block f_50196_ = new Block("lily_pad", new Settings()
            .shape(Block.m_49796_(1, 0, 1, 15, 1.5, 15)).sound(SoundType.LILY_PAD).color(MapColor.PLANT)
            .strength(0.0F));
    /** OAK_DOOR. */
    public static final Block f_50154_ = new DoorBlock("oak_door", new Settings().sound(SoundType.WOOD)
            .color(MapColor.WOOD).strength(3.0F), BlockSetType.OAK);
    /** IRON_DOOR. */
    public static final Block f_50166_ = new DoorBlock("iron_door", new Settings().sound(SoundType.METAL)
            .color(MapColor.METAL).strength(5.0F), BlockSetType.IRON);
    /** OAK_FENCE_GATE. */
    public static final Block f_50192_ = new FenceGateBlock("oak_fence_gate", new Settings().sound(SoundType.WOOD)
            .color(MapColor.WOOD).strength(2.0F));
    /** OAK_FENCE. */
    public static final Block f_50132_ = new FenceBlock("oak_fence", new Settings().sound(SoundType.WOOD)
            .color(MapColor.WOOD).strength(2.0F));
    /** RED_BED. */
    public static final Block f_50028_ = new BedBlock("red_bed", new Settings().sound(SoundType.WOOD)
            .color(MapColor.COLOR_RED).strength(0.2F));
    /** CRAFTING_TABLE. */
    public static final Block f_50091_ = new CraftingTableBlock("crafting_table", new Settings()
            .sound(SoundType.WOOD).color(MapColor.WOOD).strength(2.5F));
    /** FURNACE. */
    public static final Block f_50094_ = new FurnaceBlock("furnace", new Settings().strength(3.5F));
    /** CHEST. */
    public static final Block f_50087_ = new ChestBlock("chest", new Settings().sound(SoundType.WOOD)
            .color(MapColor.WOOD).strength(2.5F));
}
