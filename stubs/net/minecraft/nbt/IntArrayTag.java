// Stand-in for the host class net.minecraft.nbt.IntArrayTag: not the real game, only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/** An int array tag (UUIDs are stored as four ints). */
public class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) {
        // Copied here and on get; the game's tag shares the caller's array, so edits show through.
        this.data = data.clone();
    }

    /** getAsIntArray(). */
    public int[] m_128648_() { return data.clone(); }

    @Override public byte m_7060_() { return TAG_INT_ARRAY; }
    @Override public String m_7916_() { return toString(); }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (int i : data) out.writeInt(i);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag t && Arrays.equals(t.data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return Arrays.toString(data).replace("[", "[I;");
    }
}
