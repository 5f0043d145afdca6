/*
 * Carries one of three small client-side state changes from server to client as a kind byte, three
 * ints and a float. The server fills the fields in the layout for that kind, encode and decode
 * move them over the wire in a fixed order, and handle runs the matching client call on the main
 * thread, chosen by kind.
 */
package com.zennozo.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client view state: a camera shake, the jumpscare's cinematic, or whether a player
 * has lost the left arm. Each is a few numbers, so they share one message.
 */
public class StatePacket {

    /** strength, a = ticks. */
    public static final byte SHAKE = 0;
    /** entityId = the one to turn to, a = cinematic ticks, b = turn ticks. */
    public static final byte JUMPSCARE = 1;
    /** entityId = the player, a = 1 when the arm is gone. */
    public static final byte ARM = 2;

    /**
     * Decides what the other four fields mean; a value outside the three kinds is ignored when it
     * arrives.
     */
    final byte kind;
    final int entityId;
    final int a;
    final int b;
    final float strength;

    public StatePacket(byte kind, int entityId, int a, int b, float strength) {
        this.kind = kind;
        this.entityId = entityId;
        this.a = a;
        this.b = b;
        this.strength = strength;
    }

    /** The write order must match decode. */
    public static void encode(StatePacket p, FriendlyByteBuf buf) {
        // Order on the wire is kind, entityId, a, b, strength; decode hands its reads to the
        // constructor in that same order, so the two must always change together.
        buf.writeByte(p.kind);
        buf.m_130130_(p.entityId);
        buf.m_130130_(p.a);
        buf.m_130130_(p.b);
        buf.writeFloat(p.strength);
    }

    public static StatePacket decode(FriendlyByteBuf buf) {
        // Java evaluates the arguments left to right, so the reads happen in exactly the order
        // written in encode.
        return new StatePacket(buf.readByte(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.readFloat());
    }

    public static void handle(StatePacket p, Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier keeps the client-only classes unloaded on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            switch (p.kind) {
                case SHAKE -> ClientShakeHandler.shake(p.strength, p.a);
                case JUMPSCARE -> ClientShakeHandler.jumpscare(p.a, p.entityId, p.b);
                case ARM -> ClientArmState.set(p.entityId, p.a == 1);
                default -> { }
            }
        }));
        // Marked handled straight away, before the queued work has run on the main thread.
        ctx.get().setPacketHandled(true);
    }
}
