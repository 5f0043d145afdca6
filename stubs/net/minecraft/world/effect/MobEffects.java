// Stand-in for the host class net.minecraft.world.effect.MobEffects: not the real game, only what the mod calls.
package net.minecraft.world.effect;

/** The vanilla effects the mod and the stand-in use. */
public class MobEffects {
    /** BLINDNESS. */
    public static final MobEffect f_19610_ = new MobEffect("blindness", false);
    /** NIGHT_VISION. */
    public static final MobEffect f_19611_ = new MobEffect("night_vision", true);
    /** DARKNESS. */
    public static final MobEffect f_216964_ = new MobEffect("darkness", false);
}
