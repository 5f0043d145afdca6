// Stand-in for the host class net.minecraft.tags.BlockTags: not the real game, only what the mod calls.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

/** Vanilla block tags (members: the stand-in's blocks of that kind, plus classpath tag files). */
public class BlockTags {
    /** WOODEN_DOORS. */
    public static final TagKey<Block> f_13095_ = TagKey.vanilla("blocks", "wooden_doors", "oak_door", "spruce_door",
            "birch_door", "jungle_door", "acacia_door", "dark_oak_door", "mangrove_door", "cherry_door", "bamboo_door",
            "crimson_door", "warped_door");
    /** DOORS. */
    public static final TagKey<Block> f_13103_ = TagKey.vanilla("blocks", "doors", "#minecraft:wooden_doors", "iron_door");
    /** WOODEN_TRAPDOORS. */
    public static final TagKey<Block> f_13102_ = TagKey.vanilla("blocks", "wooden_trapdoors", "oak_trapdoor",
            "spruce_trapdoor", "birch_trapdoor", "jungle_trapdoor", "acacia_trapdoor", "dark_oak_trapdoor",
            "mangrove_trapdoor", "cherry_trapdoor", "bamboo_trapdoor", "crimson_trapdoor", "warped_trapdoor");
    /** TRAPDOORS. */
    public static final TagKey<Block> f_13036_ = TagKey.vanilla("blocks", "trapdoors", "#minecraft:wooden_trapdoors",
            "iron_trapdoor");
    /** FENCE_GATES. */
    public static final TagKey<Block> f_13055_ = TagKey.vanilla("blocks", "fence_gates", "oak_fence_gate",
            "spruce_fence_gate", "birch_fence_gate", "jungle_fence_gate", "acacia_fence_gate", "dark_oak_fence_gate",
            "mangrove_fence_gate", "cherry_fence_gate", "bamboo_fence_gate", "crimson_fence_gate", "warped_fence_gate");
    /** LOGS. */
    public static final TagKey<Block> f_13106_ = TagKey.vanilla("blocks", "logs", "oak_log", "spruce_log", "birch_log",
            "jungle_log", "acacia_log", "dark_oak_log", "mangrove_log", "cherry_log", "crimson_stem", "warped_stem");
    /** LEAVES. */
    public static final TagKey<Block> f_13035_ = TagKey.vanilla("blocks", "leaves", "oak_leaves", "spruce_leaves",
            "birch_leaves", "jungle_leaves", "acacia_leaves", "dark_oak_leaves", "mangrove_leaves", "cherry_leaves",
            "azalea_leaves", "flowering_azalea_leaves");
    /** BEDS. */
    public static final TagKey<Block> f_13038_ = TagKey.vanilla("blocks", "beds", "white_bed", "orange_bed",
            "magenta_bed", "light_blue_bed", "yellow_bed", "lime_bed", "pink_bed", "gray_bed", "light_gray_bed",
            "cyan_bed", "purple_bed", "blue_bed", "brown_bed", "green_bed", "red_bed", "black_bed");
    /** FIRE. */
    public static final TagKey<Block> f_13076_ = TagKey.vanilla("blocks", "fire", "fire", "soul_fire");
    /** SNOW. */
    public static final TagKey<Block> f_144274_ = TagKey.vanilla("blocks", "snow", "snow", "snow_block", "powder_snow");
}
