// Stand-in for the host class net.minecraft.nbt.IntTag: not the real game, only what the mod calls.
package net.minecraft.nbt;

/** An int tag. */
public class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) {
        this.value = value;
    }

    /** valueOf(value). */
    public static IntTag m_128679_(int value) {
        // New each call; the game caches small values.
        return new IntTag(value);
    }

    @Override
    public byte m_7060_() { return TAG_INT; }

    @Override
    public Number m_8103_() { return value; }
}
