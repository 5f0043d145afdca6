// Stand-in for the host class net.minecraft.world.entity.MobType: not the real game, only what the mod calls.
package net.minecraft.world.entity;

/** The creature kind of a mob (undead, arthropod, ...). */
public class MobType {
    /** UNDEFINED. */
    public static final MobType f_21640_ = new MobType();
    /** UNDEAD. */
    public static final MobType f_21641_ = new MobType();
    /** ARTHROPOD. */
    public static final MobType f_21642_ = new MobType();
}
