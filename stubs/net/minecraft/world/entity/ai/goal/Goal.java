// Stand-in for the host class net.minecraft.world.entity.ai.goal.Goal: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** Something a mob may do: the selector starts it when it can, ticks it, and stops it. */
public abstract class Goal {
    /** What a goal takes control of; two running goals never share a flag. */
    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse. */
    public abstract boolean m_8036_();

    /** canContinueToUse. */
    public boolean m_8045_() {
        return m_8036_();
    }

    /** isInterruptable. */
    public boolean m_6767_() {
        return true;
    }

    /** start. */
    public void m_8056_() {
    }

    /** stop. */
    public void m_8041_() {
    }

    /** requiresUpdateEveryTick (here every goal is ticked each tick anyway). */
    public boolean m_183429_() {
        return false;
    }

    /** tick. */
    public void m_8037_() {
    }

    /** setFlags. */
    public void m_7021_(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    /** getFlags. */
    public EnumSet<Flag> m_7684_() {
        return flags;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
