// Stand-in for the host class net.minecraft.nbt.ByteTag: not the real game, only what the mod calls.
package net.minecraft.nbt;

/** A byte tag. */
public class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) {
        this.value = value;
    }

    /** valueOf(value). */
    public static ByteTag m_128266_(byte value) {
        // New each call; the game returns cached instances.
        return new ByteTag(value);
    }

    @Override
    public byte m_7060_() { return TAG_BYTE; }

    @Override
    public Number m_8103_() { return value; }
}
