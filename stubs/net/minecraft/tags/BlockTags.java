// Stand-in for the host class net.minecraft.tags.BlockTags: not the real game, only what the mod calls.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

/** Vanilla block tags (members: the stand-in's blocks of that kind, plus classpath tag files). */
public class BlockTags {
    /** WOODEN_TRAPDOORS. */
    public static final TagKey<Block> f_13102_ = TagKey.vanilla("blocks", "wooden_trapdoors", "oak_trapdoor",
            "spruce_trapdoor", "birch_trapdoor", "jungle_trapdoor", "acacia_trapdoor", "dark_oak_trapdoor",
            "mangrove_trapdoor", "cherry_trapdoor", "bamboo_trapdoor", "crimson_trapdoor", "warped_trapdoor");
    /** FIRE. */
    public static final TagKey<Block> f_13076_ = TagKey.vanilla("blocks", "fire", "fire", "soul_fire");
    /** SNOW. */
    public static final TagKey<Block> f_144274_ = TagKey.vanilla("blocks", "snow", "snow", "snow_block", "powder_snow");
}
