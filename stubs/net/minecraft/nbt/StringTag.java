// Stand-in for the host class net.minecraft.nbt.StringTag: not the real game, only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A string tag. */
public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    /** valueOf(text). */
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override public byte m_7060_() { return TAG_STRING; }
    @Override public String m_7916_() { return value; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeUTF(value); }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag s && s.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    /**
     * Escapes only double quotes; the game also escapes backslashes and may use single quotes.
     */
    @Override
    public String toString() {
        return '"' + value.replace("\"", "\\\"") + '"';
    }
}
