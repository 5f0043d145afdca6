// Stand-in for the host class net.minecraft.world.entity.ai.control.JumpControl: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Makes a mob jump on its next tick. */
public class JumpControl {
    private final Mob mob;
    /** jump. */
    protected boolean f_24897_;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    /** jump. */
    public void m_24901_() {
        this.f_24897_ = true;
    }

    /** tick: hands the wish to the mob. */
    public void m_8124_() {
        mob.m_6862_(f_24897_);
        f_24897_ = false;
    }
}
