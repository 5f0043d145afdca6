// Stand-in for the host class net.minecraft.world.entity.WalkAnimationState: not the real game, only what the mod calls.
package net.minecraft.world.entity;

/** How far and how fast the legs swing. */
public class WalkAnimationState {
    private float f_267406_;
    private float f_267371_;
    private float f_267358_;

    /** update: the speed eases toward the movement, the position advances by it. */
    public void m_267566_(float movement, float factor) {
        this.f_267406_ = this.f_267371_;
        this.f_267371_ += (movement - this.f_267371_) * factor;
        this.f_267358_ += this.f_267371_;
    }

    /** speed(partial). */
    public float m_267711_(float partial) {
        return f_267406_ + (f_267371_ - f_267406_) * partial;
    }

    /** position(partial). */
    public float m_267590_(float partial) {
        return f_267358_ - f_267371_ * (1.0f - partial);
    }
}
