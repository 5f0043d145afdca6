// Stand-in for the host class net.minecraft.world.level.material.FluidState: not the real game, only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

/** The fluid in a block and its amount (8 for a source). */
public class FluidState {
    private final Fluid type;
    private final int amount;

    public FluidState(Fluid type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /** isEmpty. */
    public boolean m_76178_() {
        return type == Fluids.f_76191_;
    }

    /** isSource. */
    public boolean m_76170_() {
        return type.m_7444_(this);
    }

    /** getAmount. */
    public int m_76186_() {
        return m_76178_() ? 0 : amount;
    }

    /** getOwnHeight. */
    public float m_76182_() {
        return m_76186_() / 9.0F;
    }

    /** is(tag). */
    public boolean m_205070_(TagKey<Fluid> tag) {
        return type.m_205067_(tag);
    }

    @Override
    public String toString() {
        return "FluidState[" + type + ", " + m_76186_() + "]";
    }
}
