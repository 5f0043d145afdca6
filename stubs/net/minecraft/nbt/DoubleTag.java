// Stand-in for the host class net.minecraft.nbt.DoubleTag: not the real game, only what the mod calls.
package net.minecraft.nbt;

/** A double tag. */
public class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) {
        this.value = value;
    }

    /** valueOf(value). */
    public static DoubleTag m_128500_(double value) {
        // Always new; the game reuses one zero tag.
        return new DoubleTag(value);
    }

    @Override
    public byte m_7060_() { return TAG_DOUBLE; }

    @Override
    public Number m_8103_() { return value; }
}
