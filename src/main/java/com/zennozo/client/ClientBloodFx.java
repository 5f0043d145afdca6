/*
 * Spawns client-only blood particles: loose droplets, pools settled on the floor below a point,
 * and single tinted particles that the others build on. Every effect first checks the client world
 * and the gore level, so nothing spawns before a world is loaded or with gore off. A pool finds
 * its floor by walking down block by block from the point. It refuses to form inside a block or
 * where the floor holds fluid. nearCamera is a plain distance check against the camera's eye.
 */
package com.zennozo.client;

import com.zennozo.config.FroggyClientConfig;
import com.zennozo.config.GoreLevel;
import com.zennozo.init.ModParticles;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Small client-side blood effects shared by the stains, streams and body pieces. */
public final class ClientBloodFx {

    /** How far below the given point a pool still finds its floor, in blocks. */
    private static final int FLOOR_DEPTH = 5;

    private ClientBloodFx() {}

    /** A few drops that barely leave the point and fall; nothing with gore off. */
    public static void droplets(double x, double y, double z, int count, int color) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // No level exists before a world is joined.
        if (level == null || !FroggyClientConfig.gore().any()) return;
        RandomSource r = level.f_46441_;
        for (int i = 0; i < count; i++) {
            // A random spread around zero sideways and only upward, so the drops rise a little and
            // fall.
            blood(x, y, z, r.m_188583_() * 0.03, r.m_188501_() * 0.06, r.m_188583_() * 0.03, color);
        }
    }

    /**
     * A pool on the first floor below the point, about {@code size} blocks across: big drops
     * that settle there and stay for several seconds. Only at gore levels with pools, and never
     * inside a block or under water.
     */
    public static void pool(double x, double y, double z, float size, int color) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        GoreLevel g = FroggyClientConfig.gore();
        if (level == null || !g.pools()) return;
        // floorBelow gives NaN for no floor within reach or for a point inside a block.
        double floor = floorBelow(level, x, y, z);
        if (Double.isNaN(floor)) return;
        // Fluid at the floor block cancels the pool, which keeps it from forming under water.
        if (!level.m_6425_(BlockPos.m_274561_(x, floor + 0.05, z)).m_76178_()) return;
        RandomSource r = level.f_46441_;
        // Size 1.8 (a torn limb) gives about 14 drops at HEAVY.
        int n = Math.max(2, Math.round((3 + size * 6f) * g.amount));
        for (int i = 0; i < n; i++) {
            // Drops crowd toward the middle: the radius is squared before it is scaled.
            double a = r.m_188500_() * Math.PI * 2.0;
            // d reaches at most 0.45 × size, so the pool spans about 0.9 × size across; size 1.8
            // gives a radius up to 0.81.
            double d = r.m_188501_() * r.m_188501_() * size * 0.45;
            // Just above the floor surface, with no velocity, so each drop sits where it lands.
            Particle p = blood(x + Math.cos(a) * d, floor + 0.02, z + Math.sin(a) * d, 0, 0, 0, color);
            if (p instanceof BloodParticle bp) {
                bp.size(2f + size * 2.5f);
                // Size 1.8 gives particle size 6.5; life is 160 to 239 ticks.
                bp.life(160 + r.m_188503_(80));
            }
        }
    }

    /** Whether the point is within {@code radius} of the camera; false before the camera is set up. */
    public static boolean nearCamera(double x, double y, double z, double radius) {
        Minecraft mc = Minecraft.m_91087_();
        // The game renderer is missing very early in startup.
        if (mc.f_91063_ == null) return false;
        Camera cam = mc.f_91063_.m_109153_();
        // An uninitialised camera has no meaningful position.
        if (!cam.m_90593_()) return false;
        Vec3 eye = cam.m_90583_();
        double ex = x - eye.f_82479_, ey = y - eye.f_82480_, ez = z - eye.f_82481_;
        // Squared distances, so no square root is needed.
        return ex * ex + ey * ey + ez * ez < radius * radius;
    }

    /** One BLOOD particle in the given colour; null when none was made (e.g. at the camera). */
    public static Particle blood(double x, double y, double z, double vx, double vy, double vz, int color) {
        // The particle engine may return null.
        Particle p = Minecraft.m_91087_().f_91061_.m_107370_(ModParticles.BLOOD.get(), x, y, z, vx, vy, vz);
        // Only BloodParticle can be tinted; any other particle is returned unchanged.
        if (p instanceof BloodParticle bp) bp.tint(color);
        return p;
    }

    /**
     * Height of the first collision top at or below the point, within FLOOR_DEPTH blocks; NaN
     * when there is none, or when the point is inside a block.
     */
    private static double floorBelow(ClientLevel level, double x, double y, double z) {
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        // Six blocks in all: the point's own block and five below.
        for (int i = 0; i <= FLOOR_DEPTH; i++, pos = pos.m_7495_()) {
            BlockState st = level.m_8055_(pos);
            // Air never holds a floor.
            if (st.m_60795_()) continue;
            VoxelShape shape = st.m_60812_(level, pos);
            // Blocks with no collision shape are walked through.
            if (shape.m_83281_()) continue;
            double top = pos.m_123342_();
            // The highest box top counts: a bottom slab at y = 63 gives 63.5.
            for (AABB b : shape.m_83299_()) top = Math.max(top, pos.m_123342_() + b.f_82292_);
            // A top above the point means the point is inside this block: no floor to pool on.
            return top <= y + 0.05 ? top : Double.NaN;
        }
        // Nothing solid within reach.
        return Double.NaN;
    }
}
