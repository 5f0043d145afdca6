// Stand-in for the host class net.minecraft.world.level.GameType: not the real game, only what the mod calls.
package net.minecraft.world.level;

/** A player's game mode. */
public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
}
