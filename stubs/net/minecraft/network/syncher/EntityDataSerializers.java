// Stand-in for the host class net.minecraft.network.syncher.EntityDataSerializers: not the real game, only what the mod calls.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

/** The value kinds synched data can hold. */
public class EntityDataSerializers {
    /** BYTE. */
    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>() { };
    /** INT. */
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { };
    /** FLOAT. */
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() { };
    /** STRING. */
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>() { };
    /** COMPONENT. */
    public static final EntityDataSerializer<Component> f_135031_ = new EntityDataSerializer<>() { };
    /** BOOLEAN. */
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { };
    /** BLOCK_POS. */
    public static final EntityDataSerializer<BlockPos> f_135038_ = new EntityDataSerializer<>() { };
    /** OPTIONAL_UUID. */
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = new EntityDataSerializer<>() { };
    /** COMPOUND_TAG. */
    public static final EntityDataSerializer<CompoundTag> f_135042_ = new EntityDataSerializer<>() { };
}
