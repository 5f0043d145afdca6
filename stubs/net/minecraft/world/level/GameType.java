// Stand-in for the host class net.minecraft.world.level.GameType: not the real game, only what the mod calls.
package net.minecraft.world.level;

/** A player's game mode. */
public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    /** isCreative. */
    public boolean m_46408_() {
        return this == CREATIVE;
    }

    /** isSurvival. */
    public boolean m_46409_() {
        return this == SURVIVAL || this == ADVENTURE;
    }
}
