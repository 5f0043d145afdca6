// Stand-in for the host class net.minecraft.tags.FluidTags: not the real game, only what the mod calls.
package net.minecraft.tags;

import net.minecraft.world.level.material.Fluid;

/** Vanilla fluid tags. */
public class FluidTags {
    /** WATER. */
    public static final TagKey<Fluid> f_13131_ = TagKey.vanilla("fluids", "water", "water", "flowing_water");
    /** LAVA. */
    public static final TagKey<Fluid> f_13132_ = TagKey.vanilla("fluids", "lava", "lava", "flowing_lava");
}
