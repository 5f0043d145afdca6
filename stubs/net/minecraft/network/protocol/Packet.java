// Stand-in for the host class net.minecraft.network.protocol.Packet: not the real game, only what the mod calls.
package net.minecraft.network.protocol;

/** Something sent over a connection (here only recorded). */
public interface Packet<T> {
}
