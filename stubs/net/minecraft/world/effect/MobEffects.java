// Stand-in for the host class net.minecraft.world.effect.MobEffects: not the real game, only what the mod calls.
package net.minecraft.world.effect;

/** The vanilla effects the mod and the stand-in use. */
public class MobEffects {
    /** MOVEMENT_SPEED. */
    public static final MobEffect f_19596_ = new MobEffect("speed", true);
    /** MOVEMENT_SLOWDOWN. */
    public static final MobEffect f_19597_ = new MobEffect("slowness", false);
    /** REGENERATION. */
    public static final MobEffect f_19605_ = new MobEffect("regeneration", true);
    /** BLINDNESS. */
    public static final MobEffect f_19610_ = new MobEffect("blindness", false);
    /** NIGHT_VISION. */
    public static final MobEffect f_19611_ = new MobEffect("night_vision", true);
    /** WEAKNESS. */
    public static final MobEffect f_19613_ = new MobEffect("weakness", false);
    /** DARKNESS. */
    public static final MobEffect f_216964_ = new MobEffect("darkness", false);
}
