// Stand-in for the host class net.minecraft.nbt.LongTag: not the real game, only what the mod calls.
package net.minecraft.nbt;

/** A long tag. */
public class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) {
        this.value = value;
    }

    /** valueOf(value). */
    public static LongTag m_128882_(long value) {
        // New each call; the game caches small values.
        return new LongTag(value);
    }

    @Override
    public byte m_7060_() { return TAG_LONG; }

    @Override
    public Number m_8103_() { return value; }
}
