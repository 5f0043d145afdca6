// Stand-in for the host class net.minecraftforge.api.distmarker.Dist: not the real game, only what the mod calls.
package net.minecraftforge.api.distmarker;

/** The physical side the game runs as. */
public enum Dist {
    CLIENT, DEDICATED_SERVER
}
