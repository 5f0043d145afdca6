// Stand-in for the host class net.minecraft.client.multiplayer.MultiPlayerGameMode: not the real game, only what the mod calls.
package net.minecraft.client.multiplayer;

/** The client's game mode state: whether a block is being broken. */
public class MultiPlayerGameMode {

    /** Plumbing: set while the player is breaking a block. */
    public boolean destroying;

    /** isDestroying. */
    public boolean m_105296_() {
        return destroying;
    }
}
