// Stand-in for the host class net.minecraft.world.entity.EntityDimensions: not the real game, only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

/** Width and height of an entity. */
public class EntityDimensions {
    /** width. */
    public final float f_20377_;
    /** height. */
    public final float f_20378_;
    /** fixed. */
    public final boolean f_20379_;

    public EntityDimensions(float width, float height, boolean fixed) {
        this.f_20377_ = width;
        this.f_20378_ = height;
        this.f_20379_ = fixed;
    }

    /** scalable. */
    public static EntityDimensions m_20395_(float width, float height) {
        return new EntityDimensions(width, height, false);
    }

    /** makeBoundingBox around a foot position. */
    public AABB m_20393_(double x, double y, double z) {
        float w = f_20377_ / 2.0f;
        return new AABB(x - w, y, z - w, x + w, y + f_20378_, z + w);
    }

    @Override
    public String toString() {
        return "EntityDimensions[w=" + f_20377_ + ", h=" + f_20378_ + ", fixed=" + f_20379_ + "]";
    }
}
