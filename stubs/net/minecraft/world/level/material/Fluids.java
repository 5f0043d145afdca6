// Stand-in for the host class net.minecraft.world.level.material.Fluids: not the real game, only what the mod calls.
package net.minecraft.world.level.material;

/** The vanilla fluids. */
public class Fluids {
    /** EMPTY. */
    public static final Fluid f_76191_ = new Fluid("empty", false);
    /** FLOWING_WATER. */
    public static final Fluid f_76192_ = new Fluid("flowing_water", false);
    /** WATER. */
    public static final Fluid f_76193_ = new Fluid("water", true);
    /** FLOWING_LAVA. */
    public static final Fluid f_76194_ = new Fluid("flowing_lava", false);
    /** LAVA. */
    public static final Fluid f_76195_ = new Fluid("lava", true);
}
