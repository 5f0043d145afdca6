// Stand-in for the host class net.minecraft.nbt.Tag: not the real game, only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A value in a CompoundTag tree; ids follow the NBT format. */
public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    byte TAG_LONG_ARRAY = 12;

    /** getId(). */
    byte m_7060_();

    /** getAsString(). */
    String m_7916_();

    /** write(out): the payload (without id or name). */
    void m_6434_(DataOutput out) throws IOException;
}
