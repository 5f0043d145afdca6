// Stand-in for the host class net.minecraft.network.syncher.EntityDataSerializers: not the real game, only what the mod calls.
package net.minecraft.network.syncher;

/** The value kinds synched data can hold. */
public class EntityDataSerializers {
    /** INT. */
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { };
    /** FLOAT. */
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() { };
    /** BOOLEAN. */
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { };
}
