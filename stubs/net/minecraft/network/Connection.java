// Stand-in for the host class net.minecraft.network.Connection: not the real game, only what the mod calls.
package net.minecraft.network;

/** The link between client and server; here both run in one JVM, so it carries nothing. */
public class Connection {
    public Connection() {
    }

}
