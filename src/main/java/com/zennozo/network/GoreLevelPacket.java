/*
 * Sends the client's chosen GoreLevel to the server as one byte holding its ordinal. decode maps
 * that byte back through byOrdinal, and handle stores the level for the sending player on the main
 * thread.
 */
package com.zennozo.network;

import com.zennozo.config.GoreLevel;
import com.zennozo.player.GorePrefs;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: sets the sender's gore level. */
public class GoreLevelPacket {

    private final GoreLevel level;

    public GoreLevelPacket(GoreLevel level) {
        this.level = level;
    }

    public static void encode(GoreLevelPacket msg, FriendlyByteBuf buf) {
        // Because the ordinal is sent, both sides need the same constant order in GoreLevel.
        buf.writeByte(msg.level.ordinal());
    }

    public static GoreLevelPacket decode(FriendlyByteBuf buf) {
        return new GoreLevelPacket(GoreLevel.byOrdinal(buf.readByte()));
    }

    public static void handle(GoreLevelPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // Nothing is stored when there is no sending server player.
            if (sender != null) GorePrefs.set(sender, msg.level);
        });
        ctx.get().setPacketHandled(true);
    }
}
