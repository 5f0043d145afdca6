/*
 * Carries one cutscene message from server to client as a kind byte, the Froggy and victim ids, a
 * start value, a position, a yaw and a skipLeft flag. encode writes the fields in a fixed order
 * and decode reads them back in that same order through the constructor, so the two methods must
 * change together. handle hands every field to ClientFinisher.onPacket on the main thread, and
 * only on the physical client.
 */
package com.zennozo.network;

import com.zennozo.client.cutscene.ClientFinisher;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client cutscene packets. START begins a cutscene at the given position and
 * yaw, END finishes it; both are passed on to the client-side finisher.
 */
public class CutscenePacket {

    /**
     * The two kind values defined here, START and END, are sent as a single raw byte.
     */
    public static final byte START = 0;
    public static final byte END = 1;

    final byte kind;
    final int froggyId;
    final int victimId;
    final long start;
    final double x;
    final double y;
    final double z;
    final float yaw;
    final boolean skipLeft;

    public CutscenePacket(byte kind, int froggyId, int victimId, long start,
                          double x, double y, double z, float yaw, boolean skipLeft) {
        this.kind = kind;
        this.froggyId = froggyId;
        this.victimId = victimId;
        this.start = start;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.skipLeft = skipLeft;
    }

    /**
     * The write order here is the wire format. Each read in decode must match the method and
     * position of its write.
     */
    public static void encode(CutscenePacket p, FriendlyByteBuf buf) {
        buf.writeByte(p.kind);
        buf.m_130130_(p.froggyId);
        buf.m_130130_(p.victimId);
        buf.writeLong(p.start);
        buf.writeDouble(p.x);
        buf.writeDouble(p.y);
        buf.writeDouble(p.z);
        buf.writeFloat(p.yaw);
        buf.writeBoolean(p.skipLeft);
    }

    public static CutscenePacket decode(FriendlyByteBuf buf) {
        return new CutscenePacket(buf.readByte(), buf.m_130242_(), buf.m_130242_(), buf.readLong(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readBoolean());
    }

    public static void handle(CutscenePacket p, Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier follows the DistExecutor pattern, so ClientFinisher is only reached
        // when running on Dist.CLIENT.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientFinisher.onPacket(p.kind, p.froggyId, p.victimId, p.start,
                        p.x, p.y, p.z, p.yaw, p.skipLeft)));
        // The packet is marked handled at once, while the queued work still runs later on the main
        // thread.
        ctx.get().setPacketHandled(true);
    }
}
