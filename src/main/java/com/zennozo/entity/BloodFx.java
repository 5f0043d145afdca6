package com.zennozo.entity;

import com.zennozo.network.BloodFxPacket;
import com.zennozo.network.ModNetwork;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side entry point for blood effects. Each call sends a small
 * {@link BloodFxPacket} to nearby clients, which play the effect.
 */
public final class BloodFx {

    /**
     * send() reaches only clients within 64 blocks of the effect position and in the same
     * dimension.
     */
    private static final double RANGE = 64D;
    /** Default blood color. */
    public static final int RED = BloodType.RED.color;

    /** All hit flags. */
    public static final int HIT_ALL = 3;
    /** No hit flags. */
    public static final int HIT_MARKS = 0;

    private BloodFx() {}

    /** Directional spray. Default red — see
     *  {@link #spray(Level, Vec3, Vec3, int, float, int)} for tinted blood. */
    public static void spray(Level level, Vec3 at, Vec3 dir, int count, float power) {
        spray(level, at, dir, count, power, RED);
    }

    /** Directional spray with a given color; nothing is sent for a count of 0 or less. */
    public static void spray(Level level, Vec3 at, Vec3 dir, int count, float power, int color) {
        // Only a ServerLevel sends, so calls on a client level do nothing.
        if (!(level instanceof ServerLevel server) || count <= 0) return;
        Vec3 d = unit(dir);
        // Kind 0. The slots are position, unit direction, an int (the count here), a float
        // (power), color, two entity ids (-1 for none) and a tick count.
        send(server, at, new BloodFxPacket((byte) 0,
                at.f_82479_, at.f_82480_, at.f_82481_, d.f_82479_, d.f_82480_, d.f_82481_, count, power, color, -1, -1, 0));
    }

    /** A blood pool on the floor. Default red. */
    public static void pool(Level level, Vec3 at, float size) { pool(level, at, size, RED); }

    /** A blood pool with a given color. */
    public static void pool(Level level, Vec3 at, float size, int color) {
        if (!(level instanceof ServerLevel server)) return;
        // Kind 1 has no direction or count, so those slots are zero.
        send(server, at, new BloodFxPacket((byte) 1,
                at.f_82479_, at.f_82480_, at.f_82481_, 0, 0, 0, 0, size, color, -1, -1, 0));
    }

    /** Blood from a hit on the victim, with all flags. */
    public static void hit(LivingEntity victim, @Nullable Entity attacker, Vec3 at, Vec3 dir,
                           float damage, int color) {
        hit(victim, attacker, at, dir, damage, color, HIT_ALL);
    }

    /** {@link #hit} with explicit flags. */
    public static void hit(LivingEntity victim, @Nullable Entity attacker, Vec3 at, Vec3 dir,
                           float damage, int color, int flags) {
        if (!(victim.m_9236_() instanceof ServerLevel server)) return;
        Vec3 d = unit(dir);
        // Kind 2 carries the flags in the int slot and the damage as the float. HIT_ALL is 3, so
        // both low bits are set.
        send(server, at, new BloodFxPacket((byte) 2,
                at.f_82479_, at.f_82480_, at.f_82481_, d.f_82479_, d.f_82480_, d.f_82481_, flags, damage, color,
                victim.m_19879_(), attacker == null ? -1 : attacker.m_19879_(), 0));
    }

    /** A continuous stream attached to an entity, at an offset local to it. */
    public static void stream(Entity from, Vec3 local, Vec3 dir, float speed, int ticks, int color) {
        if (!(from.m_9236_() instanceof ServerLevel server)) return;
        Vec3 d = unit(dir);
        // Both stream forms use kind 3. Here the position slots hold the offset local to the
        // entity, while the send range is measured from m_20182_(). streamAt sends world
        // coordinates with -1 as the entity id.
        send(server, from.m_20182_(), new BloodFxPacket((byte) 3,
                local.f_82479_, local.f_82480_, local.f_82481_, d.f_82479_, d.f_82480_, d.f_82481_, 0, speed, color,
                from.m_19879_(), -1, ticks));
    }

    /** A continuous stream at a fixed world position. */
    public static void streamAt(Level level, Vec3 at, Vec3 dir, float speed, int ticks, int color) {
        if (!(level instanceof ServerLevel server)) return;
        Vec3 d = unit(dir);
        send(server, at, new BloodFxPacket((byte) 3,
                at.f_82479_, at.f_82480_, at.f_82481_, d.f_82479_, d.f_82480_, d.f_82481_, 0, speed, color, -1, -1, ticks));
    }

    /** A burst of blood, optionally tied to a source entity. */
    public static void burst(Level level, Vec3 at, Vec3 dir, int count, float power,
                             int color, @Nullable Entity source) {
        if (!(level instanceof ServerLevel server)) return;
        Vec3 d = unit(dir);
        // Kind 4. The source id is -1 when there is no source.
        send(server, at, new BloodFxPacket((byte) 4,
                at.f_82479_, at.f_82480_, at.f_82481_, d.f_82479_, d.f_82480_, d.f_82481_, count, power, color,
                source == null ? -1 : source.m_19879_(), -1, 0));
    }

    /** Breaks the victim's body into pieces for everyone tracking it. Bodies that
     *  don't bleed use their residue color. */
    public static void breakBody(LivingEntity victim, Vec3 dir, float power) {
        if (!(victim.m_9236_() instanceof ServerLevel)) return;
        BloodType type = BloodType.of(victim);
        // Goes to everyone tracking the victim, and to the victim itself, instead of the 64-block
        // range. dir is sent as given rather than through unit(), so its length reaches the
        // client. The int slot is 1 for a bleeding body and 0 otherwise.
        ModNetwork.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> victim),
                new BloodFxPacket((byte) 5, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(),
                        dir.f_82479_, dir.f_82480_, dir.f_82481_, type.bleeds() ? 1 : 0, power,
                        type.bleeds() ? type.color : BloodType.residue(victim),
                        victim.m_19879_(), -1, 0));
    }

    /** The given direction normalized, or straight up when it has no length. */
    private static Vec3 unit(Vec3 dir) {
        // Squared lengths below 1.0E-6 become straight up, so a zero vector is never normalized.
        return dir.m_82556_() < 1.0E-6 ? new Vec3(0, 1, 0) : dir.m_82541_();
    }

    private static void send(ServerLevel server, Vec3 at, BloodFxPacket packet) {
        ModNetwork.CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                at.f_82479_, at.f_82480_, at.f_82481_, RANGE, server.m_46472_())), packet);
    }
}
