// Stand-in for the host class net.minecraft.nbt.NumericTag: not the real game, only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A number tag: byte, short, int, long, float or double. */
public abstract class NumericTag implements Tag {
    /** getAsNumber(). */
    public abstract Number m_8103_();

    /** getAsLong(). */
    public long m_7046_() { return m_8103_().longValue(); }

    /** getAsInt(). */
    public int m_7047_() { return m_8103_().intValue(); }

    /** getAsShort(). */
    public short m_7053_() { return m_8103_().shortValue(); }

    /** getAsByte(). */
    public byte m_7063_() { return m_8103_().byteValue(); }

    /** getAsDouble(). */
    public double m_7061_() { return m_8103_().doubleValue(); }

    /** getAsFloat(). */
    public float m_7057_() { return m_8103_().floatValue(); }

    /**
     * Plain number text; the game's tags, all but int, add a type suffix such as b, L, f or d.
     */
    @Override
    public String m_7916_() { return String.valueOf(m_8103_()); }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        switch (m_7060_()) {
            case TAG_BYTE -> out.writeByte(m_7063_());
            case TAG_SHORT -> out.writeShort(m_7053_());
            case TAG_INT -> out.writeInt(m_7047_());
            case TAG_LONG -> out.writeLong(m_7046_());
            case TAG_FLOAT -> out.writeFloat(m_7057_());
            default -> out.writeDouble(m_7061_());
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag n && n.m_7060_() == m_7060_() && n.m_8103_().equals(m_8103_());
    }

    @Override
    public int hashCode() {
        return m_8103_().hashCode();
    }

    @Override
    public String toString() {
        return m_7916_();
    }
}
