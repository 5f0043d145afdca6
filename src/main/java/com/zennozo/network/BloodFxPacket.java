/*
 * Carries one blood effect from the server to the client as a fixed set of slots, and on the
 * client turns it into particles, streams, stains or body pieces. encode and decode write and read
 * the slots in one order. handle queues the work for the client's main thread, and only then
 * reaches the client code, through the nested Client class. Client.play reads the client's gore
 * level, scales drop counts by it and routes by kind; hit and spray are its helpers.
 */
package com.zennozo.network;

import com.zennozo.client.ClientBloodFx;
import com.zennozo.client.gore.BloodStains;
import com.zennozo.client.gore.BloodStreams;
import com.zennozo.client.gore.ScreenBlood;
import com.zennozo.client.pieces.BodyPieces;
import com.zennozo.config.FroggyClientConfig;
import com.zennozo.config.GoreLevel;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client blood effect. BloodFx fills the slots; what each means depends on the kind:
 * 0 spray, 1 pool, 2 hit, 3 stream, 4 burst, 5 body break (see BloodFx for each).
 */
public class BloodFxPacket {

    /**
     * Picks the meaning of the other slots; a value outside 0 to 5 does nothing in play.
     */
    final byte kind;
    final double x;
    final double y;
    final double z;
    final double dx;
    final double dy;
    final double dz;
    /**
     * A drop count for kinds 0 and 4, the hit flags for kind 2, and a yes/no for kind 5, where
     * only 1 counts as yes.
     */
    final int n;
    final float f;
    final int color;
    /**
     * Entity ids on the client's side, with -1 meaning none.
     */
    final int idA;
    final int idB;
    final int ticks;

    public BloodFxPacket(byte kind, double x, double y, double z, double dx, double dy, double dz,
                         int n, float f, int color, int idA, int idB, int ticks) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.z = z;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.n = n;
        this.f = f;
        this.color = color;
        this.idA = idA;
        this.idB = idB;
        this.ticks = ticks;
    }

    /**
     * The write order must match decode. The direction goes as floats: it is a unit vector, or a
     * knock of about unit length for a body break.
     */
    public static void encode(BloodFxPacket p, FriendlyByteBuf buf) {
        buf.writeByte(p.kind);
        buf.writeDouble(p.x);
        buf.writeDouble(p.y);
        buf.writeDouble(p.z);
        // Casting to float loses precision, which a direction can spare but a position could not,
        // so the position stays in doubles.
        buf.writeFloat((float) p.dx);
        buf.writeFloat((float) p.dy);
        buf.writeFloat((float) p.dz);
        buf.m_130130_(p.n);
        buf.writeFloat(p.f);
        buf.m_130130_(p.color);
        buf.m_130130_(p.idA);
        buf.m_130130_(p.idB);
        buf.m_130130_(p.ticks);
    }

    public static BloodFxPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the reads happen in the constructor's
        // parameter order, which is encode's write order.
        return new BloodFxPacket(buf.readByte(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.m_130242_(), buf.readFloat(),
                buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(BloodFxPacket p, Supplier<NetworkEvent.Context> ctx) {
        // The client side lives in a nested class, so a dedicated server never loads the client
        // classes it names.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Client.play(p)));
        // Marked as handled right away; the effect itself runs later, from the queued work.
        ctx.get().setPacketHandled(true);
    }

    /** Plays a packet on the client, at the client's own gore level. */
    private static final class Client {

        /** Hit flag: the wound spurts, and a player striking from close by is splashed. */
        private static final int SPRAY = 1;
        /** Hit flag: a heavy blow soaks the victim, and a low-health victim's screen films over. */
        private static final int SOAK = 2;

        static void play(BloodFxPacket p) {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            GoreLevel g = FroggyClientConfig.gore();
            // Nothing happens when no world is loaded or the client's gore setting shows none.
            if (level == null || !g.any()) return;
            Vec3 at = new Vec3(p.x, p.y, p.z);
            Vec3 dir = new Vec3(p.dx, p.dy, p.dz);
            switch (p.kind) {
                // The server's count is scaled by the client's amount: 20 drops at amount 0.5
                // round to 10. Here the scatter is 0.35 of the power.
                case 0 -> spray(level, at, dir, Math.round(p.n * g.amount), p.f, 0.35f, p.color);
                case 1 -> ClientBloodFx.pool(p.x, p.y, p.z, p.f, p.color);
                case 2 -> hit(level, g, p, at, dir);
                case 3 -> {
                    // Streams can be switched off separately, even when other gore still shows.
                    if (!g.streams()) return;
                    if (p.idA != -1) {
                        // An attached stream whose entity this client doesn't know is dropped.
                        Entity from = level.m_6815_(p.idA);
                        if (from != null) BloodStreams.attached(from, at, dir, p.f, p.ticks, p.color);
                    } else {
                        BloodStreams.fixed(at, dir, p.f, p.ticks, p.color);
                    }
                }
                case 4 -> {
                    // A burst scatters wider than a spray, at 0.6 of its power instead of 0.35.
                    spray(level, at, dir, Math.round(p.n * g.amount), p.f, 0.6f, p.color);
                    // The body it burst from is drenched with it.
                    if (p.idA != -1 && level.m_6815_(p.idA) instanceof Player source) {
                        // The soak is n/40, capped at 1: a 20-drop burst soaks to 0.5, and 40
                        // drops or more soak fully.
                        BloodStains.soak(source, Math.min(1f, p.n / 40f), p.color);
                    }
                }
                // Kind 5 gets the raw knock vector rather than a unit direction, and passes the id
                // on unresolved.
                case 5 -> BodyPieces.breakEntity(p.idA, p.dx, p.dy, p.dz, p.f, p.color, p.n == 1);
                // Unknown kinds do nothing.
                default -> { }
            }
        }

        /**
         * A wound: idA the victim, idB the attacker or -1, dir the way the blow went in, f the
         * damage, n the flags. The victim's skin is marked where it was struck at any flags.
         */
        private static void hit(ClientLevel level, GoreLevel g, BloodFxPacket p, Vec3 at, Vec3 dir) {
            // An id this client doesn't track gives null, and the instanceof checks below then
            // skip that side's effects.
            Entity victim = level.m_6815_(p.idA);
            Entity attacker = p.idB == -1 ? null : level.m_6815_(p.idB);
            if (victim instanceof Player v) BloodStains.splashAt(v, at, dir, p.f, p.color);
            if ((p.n & SPRAY) != 0) {
                // Out of the wound, back the way the blow came and a little up; more for bigger
                // hits, never more than 40 drops.
                int count = Math.min(40, Math.round((2 + p.f * 1.5f) * g.amount));
                Vec3 out = dir.m_82490_(-1).m_82520_(0, 0.3, 0);
                // The power grows by 0.01 per point of damage, up to 20 points, so it runs from
                // 0.18 to 0.38.
                spray(level, at, out, count, 0.18f + Math.min(p.f, 20f) * 0.01f, 0.35f, p.color);
                // Within 3 blocks the attacker is close enough to wear some of it.
                if (attacker instanceof Player a && a.m_20182_().m_82557_(at) < 9.0) {
                    BloodStains.splashFront(a, at, p.f * 0.5f, p.color);
                }
            }
            if ((p.n & SOAK) != 0 && victim instanceof Player v) {
                // Only blows of 3 hearts or more soak the whole body.
                if (p.f >= 6f) BloodStains.soak(v, Math.min(1f, p.f / 20f), p.color);
                // Only the local player's own screen is filmed, at 0.05 per point of damage,
                // capped at 0.5, which is reached at 10 damage.
                if (v == Minecraft.m_91087_().f_91074_) ScreenBlood.film(Math.min(0.5f, p.f * 0.05f), p.color);
            }
        }

        /**
         * {@code count} drops thrown along {@code dir} at about {@code power} blocks a tick,
         * {@code spread} (a share of the power) scattering them.
         */
        private static void spray(ClientLevel level, Vec3 at, Vec3 dir, int count, float power,
                                  float spread, int color) {
            RandomSource r = level.f_46441_;
            // A near-zero direction can't be normalised, so those drops go straight up instead.
            Vec3 d = dir.m_82556_() < 1.0E-6 ? new Vec3(0, 1, 0) : dir.m_82541_();
            for (int i = 0; i < count; i++) {
                // Each drop takes 60% to 120% of the power along the direction, plus scatter.
                double speed = power * (0.6 + r.m_188500_() * 0.6);
                // The scatter scale is the same for every drop: power 0.2 with spread 0.35 gives
                // 0.07.
                double s = power * spread;
                ClientBloodFx.blood(at.f_82479_, at.f_82480_, at.f_82481_,
                        d.f_82479_ * speed + r.m_188583_() * s,
                        d.f_82480_ * speed + r.m_188583_() * s,
                        d.f_82481_ * speed + r.m_188583_() * s, color);
            }
        }
    }
}
