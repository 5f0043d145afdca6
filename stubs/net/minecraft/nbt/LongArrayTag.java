// Stand-in for the host class net.minecraft.nbt.LongArrayTag: not the real game, only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/** A long array tag. */
public class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) {
        // Copied here and on get; the game's tag shares the caller's array, so edits show through.
        this.data = data.clone();
    }

    /** getAsLongArray(). */
    public long[] m_128851_() { return data.clone(); }

    @Override public byte m_7060_() { return TAG_LONG_ARRAY; }
    @Override public String m_7916_() { return toString(); }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (long l : data) out.writeLong(l);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongArrayTag t && Arrays.equals(t.data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return Arrays.toString(data).replace("[", "[L;");
    }
}
