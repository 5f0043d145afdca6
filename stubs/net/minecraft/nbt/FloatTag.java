// Stand-in for the host class net.minecraft.nbt.FloatTag: not the real game, only what the mod calls.
package net.minecraft.nbt;

/** A float tag. */
public class FloatTag extends NumericTag {
    private final float value;

    private FloatTag(float value) {
        this.value = value;
    }

    /** valueOf(value). */
    public static FloatTag m_128566_(float value) {
        // Always new; the game reuses one zero tag.
        return new FloatTag(value);
    }

    @Override
    public byte m_7060_() { return TAG_FLOAT; }

    @Override
    public Number m_8103_() { return value; }
}
