// Stand-in for the host class net.minecraft.world.level.ClipContext: not the real game, only what the mod calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another, and what it stops at (block shapes, fluids). */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    @Nullable
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    /** getFrom. */
    public Vec3 m_45702_() {
        return from;
    }

    /** getTo. */
    public Vec3 m_45693_() {
        return to;
    }

    /** Plumbing: which block shape stops the ray. */
    public Block block() {
        return block;
    }

    /** Plumbing: which fluids stop the ray. */
    public Fluid fluid() {
        return fluid;
    }

    /** Which shape of a block the ray tests. */
    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING;
    }

    /** Which fluids stop the ray. */
    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER;
    }
}
