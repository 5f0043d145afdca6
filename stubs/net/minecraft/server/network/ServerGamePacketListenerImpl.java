// Stand-in for the host class net.minecraft.server.network.ServerGamePacketListenerImpl: not the real game, only what the mod calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection; nothing goes over a wire: packets are kept, teleports applied at once. */
public class ServerGamePacketListenerImpl {
    /** player. */
    public ServerPlayer f_9743_;
    private final List<Packet<?>> sent = new ArrayList<>();
    private boolean turned;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.f_9743_ = player;
    }

    /** teleport: the player is placed there with that yaw and pitch, motion kept; the turn goes to her client. */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        f_9743_.m_7678_(x, y, z, yRot, xRot);
        f_9743_.m_5616_(yRot);
        turned = true;
    }

    /** Plumbing: whether a teleport turned her since her client last asked. */
    public boolean takeTurn() {
        boolean was = turned;
        turned = false;
        return was;
    }

    /** send: recorded in {@link #sent()}. */
    public void m_9829_(Packet<?> packet) {
        // The packet is only stored in a list and never sent; the game writes it to the player's
        // connection.
        sent.add(packet);
    }

    /** Plumbing: every packet sent to this player, oldest first. */
    public List<Packet<?>> sent() {
        return Collections.unmodifiableList(sent);
    }
}
