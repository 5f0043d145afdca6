// Stand-in for the host class net.minecraft.world.entity.ai.memory.WalkTarget: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.phys.Vec3;

/** Where a brain wants to walk, how fast, and how close is close enough. */
public class WalkTarget {
    private final Vec3 target;
    private final float speedModifier;
    private final int closeEnoughDist;

    public WalkTarget(Vec3 target, float speedModifier, int closeEnoughDist) {
        this.target = target;
        this.speedModifier = speedModifier;
        this.closeEnoughDist = closeEnoughDist;
    }

    /** Plumbing: the target point (vanilla wraps it in a PositionTracker). */
    public Vec3 position() {
        return target;
    }

    /** getSpeedModifier. */
    public float m_26421_() {
        return speedModifier;
    }

    /** getCloseEnoughDist. */
    public int m_26422_() {
        return closeEnoughDist;
    }
}
