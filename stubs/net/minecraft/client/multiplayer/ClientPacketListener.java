// Stand-in for the host class net.minecraft.client.multiplayer.ClientPacketListener: not the real game, only what the mod calls.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerPlayer;

/** The client's side of its connection: handles the packets the server sent to its player. */
public class ClientPacketListener {

    private final Connection connection;
    private int received;

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
    }

    /** getConnection. */
    public Connection m_104910_() {
        return connection;
    }

    /** Plumbing: handles the packets sent to this client's server player since the last call. */
    public void receive(ServerPlayer player) {
        List<Packet<?>> sent = player.f_8906_.sent();
        while (received < sent.size()) handle(sent.get(received++));
    }

    /** Handles one packet (stop-sound stops the matching sounds; nothing else is known here). */
    public void handle(Packet<?> packet) {
        if (packet instanceof ClientboundStopSoundPacket p) {
            Minecraft.m_91087_().m_91106_().m_120386_(p.m_133482_(), p.m_133483_());
        }
    }
}
