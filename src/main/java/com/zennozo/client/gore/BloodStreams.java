package com.zennozo.client.gore;

import com.zennozo.client.ClientBloodFx;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side blood streams. A stream emits drops from a point (or a spot on
 * an entity's body) in a chosen direction for a chosen number of ticks; the
 * drops fall under gravity, and some of them leave pools where they land.
 *
 * <p>Start streams with {@link #custom}, {@link #fixed} or {@link #attached}.
 * Each returned {@link Stream} can be cut off early with {@link Stream#stop()}.
 * An attached stream follows the entity and turns with its body.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class BloodStreams {

    /**
     * Once this many streams exist, starting another discards the oldest one along with its drops
     * still in flight.
     */
    private static final int MAX_STREAMS = 48;
    /**
     * Each feeding tick spawns three drops, staggered a third of a tick's travel apart.
     */
    private static final int PER_TICK = 3;
    private static final double GRAVITY = 0.06;
    /**
     * Velocity factor applied after each move, so speed decays about 3% a tick while gravity keeps
     * pulling down.
     */
    private static final double FRICTION = 0.97;

    private static final class Drop {
        double x, y, z, vx, vy, vz;
        int age;
        boolean dead;
    }

    /** One live stream. Cut it off early with {@link #stop()}. */
    public static final class Stream {
        final java.util.function.Supplier<net.minecraft.world.phys.Vec3> origin;
        final java.util.function.Supplier<net.minecraft.world.phys.Vec3> dir;
        final float speed;
        final int total;
        int left;
        final float r, g, b;

        /** Whether the emit speed beats like a pulse. */
        final boolean pulse;
        final java.util.List<Drop> drops = new java.util.ArrayList<>();
        int age; // total ticks since spawn, driving the pulse wave
        int pools; // drops that landed; every ninth leaves a pool
        double wob, jx, jy, jz; // smoothed speed wobble + velocity jitter

        Stream(java.util.function.Supplier<net.minecraft.world.phys.Vec3> origin,
                java.util.function.Supplier<net.minecraft.world.phys.Vec3> dir,
                float speed, int ticks, int color, boolean pulse) {
            this.origin = origin; this.dir = dir; this.speed = speed;
            // total is at least 1 because the intensity divides by it. left keeps the raw value,
            // so zero or negative ticks never feed a drop.
            this.total = Math.max(1, ticks); this.left = ticks;
            this.r = ((color >> 16) & 0xFF) / 255f;
            this.g = ((color >> 8) & 0xFF) / 255f;
            this.b = (color & 0xFF) / 255f;
            this.pulse = pulse;
        }

        /** Ends the stream now; drops already in the air keep falling. */
        public void stop() { this.left = 0; }
    }

    /** Active streams. */
    private static final java.util.List<Stream> STREAMS = new java.util.ArrayList<>();

    /** The level the current {@link #STREAMS} belong to; cleared on logout
     *  and on a level change, so streams can't outlive their world. */
    private static net.minecraft.client.multiplayer.ClientLevel streamLevel;

    private BloodStreams() {}

    /** False unless there's a live level to spawn into; resets the streams on a level change. */
    private static boolean ready() {
        net.minecraft.client.multiplayer.ClientLevel lvl = net.minecraft.client.Minecraft.m_91087_().f_91073_;
        if (lvl == null) return false;
        // A level change, even without a logout, discards every stream so none keeps simulating
        // against the previous world.
        if (lvl != streamLevel) {
            STREAMS.clear();
            streamLevel = lvl;
        }
        return true;
    }

    /**
     * Starts a stream whose origin and direction are re-read from the given
     * suppliers every tick, so it keeps tracking a moving anchor. Returns the
     * live handle (or null when no level is present). The oldest stream is
     * dropped once the limit is reached.
     *
     * @param origin supplies the emit point; a null return ends the stream
     * @param dir    supplies the emit direction; a null return ends the stream
     * @param speed  emit speed (world units/tick)
     * @param ticks  how long the stream keeps emitting. Drops already in the
     *               air keep falling after it ends
     * @param color  RGB tint (0xRRGGBB)
     * @param pulse  whether the emit speed beats like a pulse
     */
    public static Stream custom(java.util.function.Supplier<net.minecraft.world.phys.Vec3> origin,
                             java.util.function.Supplier<net.minecraft.world.phys.Vec3> dir,
                             float speed, int ticks, int color, boolean pulse) {
        if (!ready()) return null;
        // Streams are appended, so index 0 is always the oldest.
        if (STREAMS.size() >= MAX_STREAMS) STREAMS.remove(0);
        Stream s = new Stream(origin, dir, speed, ticks, color, pulse);
        STREAMS.add(s);
        return s;
    }

    /** A fixed-direction stream from a static point. */
    public static Stream fixed(net.minecraft.world.phys.Vec3 at,
                             net.minecraft.world.phys.Vec3 dir,
                             float speed, int ticks, int color) {
        final net.minecraft.world.phys.Vec3 d = dir.m_82541_();
        return custom(() -> at, () -> d, speed, ticks, color, false);
    }

    /**
     * A stream from a local-frame offset on the entity (see {@link #toWorld}).
     * The emit point follows the live entity every tick, and the direction
     * turns by how far the body has turned since the stream started.
     */
    public static Stream attached(net.minecraft.world.entity.Entity anchor,
                                  net.minecraft.world.phys.Vec3 localOffset,
                                  net.minecraft.world.phys.Vec3 localDir,
                                  float speed, int ticks, int color) {
        // Body facing when the stream starts; the direction is rotated by the
        // change from this.
        final float birthYaw = bodyYaw(anchor, 1f);
        // d0 is computed once; each tick's direction only rotates it by the yaw change since
        // birth.
        final net.minecraft.world.phys.Vec3 d0 = localDir.m_82541_();

        final int anchorId = anchor.m_19879_();

        // Look the anchor up again by id; fall back to the original entity.
        // For a player, a different instance under the same id ends the stream.
        final java.util.function.Supplier<net.minecraft.world.entity.Entity> resolve = () -> {
            net.minecraft.client.multiplayer.ClientLevel lvl = net.minecraft.client.Minecraft.m_91087_().f_91073_;
            net.minecraft.world.entity.Entity cur = lvl == null ? null : lvl.m_6815_(anchorId);
            // Returning null makes origin null, which ends the stream on its next feeding tick.
            if (anchor instanceof net.minecraft.world.entity.player.Player && cur != null && cur != anchor) {
                return null;
            }
            // For any other entity a failed lookup falls back to the captured entity, so the
            // stream keeps emitting until its ticks run out.
            return cur != null ? cur : anchor;
        };
        java.util.function.Supplier<net.minecraft.world.phys.Vec3> origin = () -> {
            net.minecraft.world.entity.Entity cur = resolve.get();
            return cur == null ? null : toWorld(cur, localOffset, 1f);
        };
        java.util.function.Supplier<net.minecraft.world.phys.Vec3> dir = () -> {
            net.minecraft.world.entity.Entity cur = resolve.get();
            // With no entity there is no turn to apply, so the direction stays d0.
            float yaw = cur == null ? birthYaw : bodyYaw(cur, 1f);
            // Degrees to radians, negated: a body turned 90 degrees since birth rotates d0 by
            // -π/2.
            return d0.m_82524_(-(yaw - birthYaw) * ((float) Math.PI / 180f));
        };
        return custom(origin, dir, speed, ticks, color, true);
    }

    /** Body facing for living entities, view yaw for anything else. */
    static float bodyYaw(net.minecraft.world.entity.Entity e, float partial) {
        if (e instanceof net.minecraft.world.entity.LivingEntity le) {
            return net.minecraft.util.Mth.m_14189_(partial, le.f_20884_, le.f_20883_);
        }
        return e.m_5675_(partial);
    }

    /**
     * Maps an offset in the entity's body frame (x = right, y = up,
     * z = forward) into world space.
     */
    public static net.minecraft.world.phys.Vec3 toWorld(net.minecraft.world.entity.Entity e,
            net.minecraft.world.phys.Vec3 local, float partial) {
        float yaw = bodyYaw(e, partial) * ((float) Math.PI / 180f);
        double fx = -net.minecraft.util.Mth.m_14031_(yaw), fz = net.minecraft.util.Mth.m_14089_(yaw); // forward
        // Right is forward turned a quarter, (rx, rz) = (-fz, fx). Local x scales right, local z
        // scales forward, and local y is added straight to the height.
        double rx = -fz, rz = fx; // right
        net.minecraft.world.phys.Vec3 p = e.m_20318_(partial);
        return new net.minecraft.world.phys.Vec3(
                p.f_82479_ + rx * local.f_82479_ + fx * local.f_82481_,
                p.f_82480_ + local.f_82480_,
                p.f_82481_ + rz * local.f_82479_ + fz * local.f_82481_);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so the simulation steps once per client tick. An empty list
        // returns before the game state is read.
        if (event.phase != TickEvent.Phase.END || STREAMS.isEmpty()) return;

        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        // Catches a level swap when no new stream was started, since ready() only runs on
        // creation.
        if (mc.f_91073_ == null || mc.f_91073_ != streamLevel) { STREAMS.clear(); return; }
        // Nothing moves while the game is paused.
        if (mc.m_91104_()) return;
        net.minecraft.util.RandomSource rnd = mc.f_91073_.f_46441_;

        java.util.Iterator<Stream> it = STREAMS.iterator();
        while (it.hasNext()) {
            Stream s = it.next();
            // age advances on every tick, even after feeding stops, so the pulse phase never
            // stalls.
            s.age++;

            // Spawn while the stream is feeding.
            if (s.left > 0) {
                s.left--;
                // left is already decremented, so intensity runs from just under 1 down to 0.55 on
                // the last feeding tick; with total 20 the first tick gives 0.55 + 0.45 * 19/20 ≈
                // 0.98.
                float intensity = 0.55f + 0.45f * ((float) s.left / s.total);
                // Pulsing streams beat their speed with a rectified sine.
                float kick = s.pulse
                        ? 0.65f + 0.35f * net.minecraft.util.Mth.m_14154_(net.minecraft.util.Mth.m_14031_(s.age * 0.42f))
                        : 1f;

                net.minecraft.world.phys.Vec3 o = s.origin.get();
                net.minecraft.world.phys.Vec3 d = s.dir.get();
                if (o != null && d != null) {
                    // Smoothed speed wobble shared by the whole stream.
                    s.wob = s.wob * 0.75 + rnd.m_188583_() * 0.25;
                    // Slowly drifting velocity jitter so the stream wavers.
                    s.jx = s.jx * 0.8 + rnd.m_188583_() * 0.0025;
                    s.jy = s.jy * 0.8 + rnd.m_188583_() * 0.0025;
                    s.jz = s.jz * 0.8 + rnd.m_188583_() * 0.0025;
                    // Wobble and jitter are updated once before this loop, so all drops of one
                    // tick share them.
                    for (int i = 0; i < PER_TICK; i++) {
                        Drop p = new Drop();
                        // kick stays between 0.65 and 1 and repeats every π/0.42 ≈ 7.5 ticks. For
                        // speed 0.5 with intensity and kick at 1 and no wobble, sp = 0.575; each
                        // unit of wob shifts it by 5%.
                        double sp = s.speed * 1.15 * intensity * kick
                                * (1.0 + 0.05 * s.wob);
                        p.vx = d.f_82479_ * sp + s.jx;
                        p.vy = d.f_82480_ * sp + s.jy;
                        p.vz = d.f_82481_ * sp + s.jz;
                        // Staggered start positions spread the drops along the
                        // stream's travel path instead of stacking them at the
                        // origin.
                        double ahead = 1.0 - i / (double) PER_TICK;
                        // ahead is 1, 2/3 and 1/3 for the three drops, so they start that fraction
                        // of one tick's velocity past the origin.
                        p.x = o.f_82479_ + p.vx * ahead;
                        p.y = o.f_82480_ + p.vy * ahead;
                        p.z = o.f_82481_ + p.vz * ahead;
                        s.drops.add(p);
                        spawnParticle(mc, s, p);
                    }
                } else {
                    s.left = 0; // anchor gone: end the stream.
                }
            }

            // Simulate the drops every tick, whether the stream still emits or not.
            for (Drop p : s.drops) {
                if (p.dead) continue;
                // Gravity is applied before the move and friction after it, so a drop's first step
                // already sags by GRAVITY.
                p.vy -= GRAVITY;
                p.x += p.vx;
                p.y += p.vy;
                p.z += p.vz;
                p.vx *= FRICTION;
                p.vy *= FRICTION;
                p.vz *= FRICTION;
                p.age++;
                // Drops die when they time out or hit something; every ninth
                // drop that lands in time leaves a pool.
                if (p.age > 80 || hits(mc.f_91073_, p)) {
                    p.dead = true;
                    // The age check keeps timed-out drops from counting. Because &&
                    // short-circuits, pools only grows for landed drops, and the 1st, 10th, 19th
                    // landing leaves a pool.
                    if (p.age <= 80 && s.pools++ % 9 == 0) {
                        int c = ((int) (s.r * 255) << 16)
                                | ((int) (s.g * 255) << 8)
                                | (int) (s.b * 255);
                        ClientBloodFx.pool(p.x, p.y + 0.3, p.z, 0.35f, c);
                        // and a few droplets where it lands
                        ClientBloodFx.droplets(p.x, p.y + 0.05, p.z, 2, c);
                    }
                }
            }
            // Dead drops are removed after the loop; removing them inside the for-each would break
            // the iteration.
            s.drops.removeIf(p -> p.dead);

            // Done once it has stopped emitting and every drop is gone.
            if (s.left <= 0 && s.drops.isEmpty()) {
                // Removal goes through the iterator because the list is being walked.
                it.remove();
            }
        }
    }

    /** True when the drop is inside a fluid or inside a block's collision shape. */
    private static boolean hits(net.minecraft.client.multiplayer.ClientLevel level, Drop d) {
        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.m_274561_(d.x, d.y, d.z);
        // A fluid counts as a hit before any block shape is examined.
        if (!level.m_6425_(pos).m_76178_()) return true;
        net.minecraft.world.level.block.state.BlockState st = level.m_8055_(pos);
        if (st.m_60795_()) return false;
        net.minecraft.world.phys.shapes.VoxelShape shape = st.m_60812_(level, pos);
        if (shape.m_83281_()) return false;
        // Shape boxes are relative to the block's corner, so the drop is shifted into that frame
        // before the containment test.
        double lx = d.x - pos.m_123341_(), ly = d.y - pos.m_123342_(), lz = d.z - pos.m_123343_();
        for (net.minecraft.world.phys.AABB b : shape.m_83299_()) {
            if (b.m_82393_(lx, ly, lz)) return true;
        }
        return false;
    }

    /** Streams are a session effect: end them with the world. */
    @SubscribeEvent
    public static void onLogout(net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut event) {
        STREAMS.clear();
        // With streamLevel cleared, the next ready() treats whatever level exists as new.
        streamLevel = null;
    }

    /**
     * Spawns one particle per new drop at its start position and velocity; tint, size and life are
     * set only when the particle is a BloodParticle.
     */
    private static void spawnParticle(net.minecraft.client.Minecraft mc, Stream s, Drop d) {
        net.minecraft.client.particle.Particle p = mc.f_91061_.m_107370_(
                com.zennozo.init.ModParticles.BLOOD.get(),
                d.x, d.y, d.z, d.vx, d.vy, d.vz);
        if (p instanceof com.zennozo.client.BloodParticle bp) {
            int c = ((int) (s.r * 255) << 16) | ((int) (s.g * 255) << 8) | (int) (s.b * 255);
            bp.tint(c);
            // Size jitter so the drops don't all look alike.
            bp.size(0.7f + mc.f_91073_.f_46441_.m_188501_() * 0.45f);
            // Each particle lives 60 ticks plus a random extra.
            bp.life(60 + mc.f_91073_.f_46441_.m_188503_(30));
        }
    }
}
