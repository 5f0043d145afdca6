// Stand-in for the host class net.minecraftforge.network.NetworkDirection: not the real game, only what the mod calls.
package net.minecraftforge.network;

/** Which way a play message travels. */
public enum NetworkDirection {
    /**
     * Forge's enum also has the two LOGIN directions.
     */
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
