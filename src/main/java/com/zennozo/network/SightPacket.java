package com.zennozo.network;

import com.zennozo.player.PlayerSight;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server sight/interaction reports: whether the Froggy is in view, and what the player is doing. */
public class SightPacket {

    private final int froggyId;
    private final boolean seen;
    private final byte flags;

    /** The player has a screen open. */
    public static final int SCREEN = 1 << 0;
    /** The player is using a held item. */
    public static final int USING = 1 << 1;
    /** The player is digging. */
    public static final int MINING = 1 << 2;

    public SightPacket(int froggyId, boolean seen, int flags) {
        this.froggyId = froggyId;
        this.seen = seen;
        // Only the low 8 bits are kept; SCREEN, USING and MINING all fit in the lowest three.
        this.flags = (byte) flags;
    }

    /**
     * The field order must match decode.
     */
    public static void encode(SightPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.froggyId);
        buf.writeBoolean(msg.seen);
        buf.writeByte(msg.flags);
    }

    public static SightPacket decode(FriendlyByteBuf buf) {
        // readByte sign-extends, but the constructor casts back to byte, so the flag bits come
        // through unchanged.
        return new SightPacket(buf.m_130242_(), buf.readBoolean(), buf.readByte());
    }

    public static void handle(SightPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // Reports with no sending player are ignored.
            if (sender != null) PlayerSight.report(sender, msg.froggyId, msg.seen, msg.flags);
        });
        ctx.get().setPacketHandled(true);
    }
}
