// Stand-in for the host class net.minecraft.world.phys.HitResult: not the real game, only what the mod calls.
package net.minecraft.world.phys;

/** Where a ray stopped, and what it hit. */
public abstract class HitResult {
    /** location. */
    protected final Vec3 f_82445_;

    protected HitResult(Vec3 location) {
        this.f_82445_ = location;
    }

    /** getLocation(). */
    public Vec3 m_82450_() { return f_82445_; }

    /** getType(). */
    public abstract Type m_6662_();

    /** What a ray hit. */
    public enum Type { MISS, BLOCK, ENTITY }
}
