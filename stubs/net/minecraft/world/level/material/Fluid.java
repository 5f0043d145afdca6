// Stand-in for the host class net.minecraft.world.level.material.Fluid: not the real game, only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A kind of fluid (empty, water, lava; still or flowing). */
public class Fluid {
    private final ResourceLocation id;
    private final boolean source;
    private final FluidState defaultState;

    Fluid(String path, boolean source) {
        this.id = new ResourceLocation("minecraft", path);
        this.source = source;
        this.defaultState = new FluidState(this, source ? 8 : 7);
    }

    /** defaultFluidState. */
    public FluidState m_76145_() {
        return defaultState;
    }

    /** isSource(state). */
    public boolean m_7444_(FluidState state) {
        return source;
    }

    /** is(tag). */
    public boolean m_205067_(TagKey<Fluid> tag) {
        return tag.contains(id);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
