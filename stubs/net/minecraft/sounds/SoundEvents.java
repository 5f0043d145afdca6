// Stand-in for the host class net.minecraft.sounds.SoundEvents: not the real game, only what the mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod and the stand-in name. */
public class SoundEvents {
    /** FENCE_GATE_OPEN. */
    public static final SoundEvent f_11873_ = of("block.fence_gate.open");
    /** WOODEN_TRAPDOOR_OPEN. */
    public static final SoundEvent f_12629_ = of("block.wooden_trapdoor.open");
    /** WOODEN_TRAPDOOR_CLOSE. */
    public static final SoundEvent f_12628_ = of("block.wooden_trapdoor.close");
    /** WOODEN_DOOR_OPEN. */
    public static final SoundEvent f_12627_ = of("block.wooden_door.open");
    /** WOODEN_DOOR_CLOSE. */
    public static final SoundEvent f_12626_ = of("block.wooden_door.close");
    /** IRON_DOOR_OPEN. */
    public static final SoundEvent f_12024_ = of("block.iron_door.open");
    /** IRON_DOOR_CLOSE. */
    public static final SoundEvent f_12023_ = of("block.iron_door.close");
    /** SLIME_SQUISH_SMALL. */
    public static final SoundEvent f_12470_ = of("entity.slime.squish_small");
    /** VILLAGER_NO. */
    public static final SoundEvent f_12507_ = of("entity.villager.no");
    /** SLIME_JUMP_SMALL. */
    public static final SoundEvent f_12581_ = of("entity.slime.jump_small");
    /** WARDEN_HEARTBEAT. */
    public static final SoundEvent f_215762_ = of("entity.warden.heartbeat");

    /** Block sounds used by the stand-in's SoundType entries. */
    public static final SoundEvent STONE_BREAK = of("block.stone.break");
    public static final SoundEvent STONE_STEP = of("block.stone.step");
    public static final SoundEvent STONE_PLACE = of("block.stone.place");
    public static final SoundEvent STONE_HIT = of("block.stone.hit");
    public static final SoundEvent STONE_FALL = of("block.stone.fall");
    public static final SoundEvent WOOD_BREAK = of("block.wood.break");
    public static final SoundEvent WOOD_STEP = of("block.wood.step");
    public static final SoundEvent WOOD_PLACE = of("block.wood.place");
    public static final SoundEvent WOOD_HIT = of("block.wood.hit");
    public static final SoundEvent WOOD_FALL = of("block.wood.fall");
    public static final SoundEvent GRASS_BREAK = of("block.grass.break");
    public static final SoundEvent GRASS_STEP = of("block.grass.step");
    public static final SoundEvent GRASS_PLACE = of("block.grass.place");
    public static final SoundEvent GRASS_HIT = of("block.grass.hit");
    public static final SoundEvent GRASS_FALL = of("block.grass.fall");
    public static final SoundEvent METAL_BREAK = of("block.metal.break");
    public static final SoundEvent METAL_STEP = of("block.metal.step");
    public static final SoundEvent METAL_PLACE = of("block.metal.place");
    public static final SoundEvent METAL_HIT = of("block.metal.hit");
    public static final SoundEvent METAL_FALL = of("block.metal.fall");
    public static final SoundEvent LILY_PAD_PLACE = of("block.lily_pad.place");
    public static final SoundEvent EMPTY = of("intentionally_empty");

    private static SoundEvent of(String path) {
        // The sounds are only created here and never registered; the game's SoundEvents puts each
        // one in the sound event registry.
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
    }
}
