package com.zennozo.client;

import com.zennozo.entity.ZennozoEntity;
import com.zennozo.network.ModNetwork;
import com.zennozo.network.SightPacket;

import java.util.Comparator;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Client half of zennozo's eyes: every 5 ticks it finds the nearest living zennozo and
 * reports to the server whether it is on screen right now.
 */
public final class ClientSight {
    /** Search radius around the player for froggydudes. */
    private static final double RANGE = 64.0;

    private ClientSight() {}

    public static void clientTick() {
        Minecraft mc = Minecraft.m_91087_();
        // Bails out until the player, the level and m_91403_ all exist.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.m_91403_() == null) return;
        // Runs only when the player's f_19797_ is a multiple of 5, so at most one packet per five
        // ticks.
        if (mc.f_91074_.f_19797_ % 5 != 0) return;

        ZennozoEntity froggy = mc.f_91073_.m_6443_(ZennozoEntity.class,
                        mc.f_91074_.m_20191_().m_82400_(RANGE), f -> f.m_6084_())
                .stream().min(Comparator.comparingDouble(f -> f.m_20280_(mc.f_91074_))).orElse(null);
        // When no living zennozo is in range, no packet is sent at all.
        if (froggy == null) return;

        // Bit flags: a screen is open, an item is in use, a block is being broken
        int flags = 0;
        // The flags combine: a screen open while an item is in use gives 3.
        if (mc.f_91080_ != null) flags |= 1;
        if (mc.f_91074_.m_6117_()) flags |= 2;
        if (mc.f_91072_ != null && mc.f_91072_.m_105296_()) flags |= 4;
        ModNetwork.CHANNEL.sendToServer(
                new SightPacket(froggy.m_19879_(), onScreen(mc, froggy), flags));
    }

    /**
     * Whether the zennozo can be seen: some sample point of its body lies in front of the
     * camera, inside the view given by the fov settings, with no block in the way. Beyond 6
     * blocks, blindness, darkness or too little light hides it.
     */
    static boolean onScreen(Minecraft mc, ZennozoEntity froggy) {
        Camera cam = mc.f_91063_.m_109153_();
        if (!cam.m_90593_()) return false;
        Vec3 eye = cam.m_90583_();
        // Sample points on the body box, shrunk a little
        AABB box = froggy.m_20191_().m_82406_(0.08);
        double dist = eye.m_82554_(box.m_82399_());
        boolean blind = mc.f_91074_.m_21023_(MobEffects.f_19610_)
                || mc.f_91074_.m_21023_(MobEffects.f_216964_);
        // Within 6 blocks, blindness, darkness and low light never hide it; the light check only
        // runs farther out.
        if (dist > 6.0) {
            if (blind || tooDark(mc, froggy)) return false;
        }
        Vector3f look = cam.m_253058_();
        Vector3f up = cam.m_253028_();
        Vector3f left = cam.m_252775_();
        // The fov option, scaled by the player's current fov modifier and the fov effect scale
        double fov = (int) mc.f_91066_.m_231837_().m_231551_();
        double fovMod = mc.f_91074_.m_108565_();
        fov *= 1.0 + (fovMod - 1.0) * mc.f_91066_.m_231925_().m_231551_();
        // Half-extents of the view, shrunk by 5%
        double tanV = Math.tan(Math.toRadians(fov / 2.0)) * 0.95;
        // Scaled by the window's aspect ratio: at 1920x1080, 0.665 * 1.778 ≈ 1.18. Math.max guards
        // against a zero height.
        double tanH = tanV * mc.m_91268_().m_85441_() / Math.max(1, mc.m_91268_().m_85442_());
        // Center, eye, a low point and the eight corners
        Vec3[] points = {box.m_82399_(), froggy.m_146892_(),
                new Vec3(box.m_82399_().f_82479_, box.f_82289_ + 0.2, box.m_82399_().f_82481_),
                new Vec3(box.f_82288_, box.f_82289_, box.f_82290_), new Vec3(box.f_82291_, box.f_82289_, box.f_82290_),
                new Vec3(box.f_82288_, box.f_82289_, box.f_82293_), new Vec3(box.f_82291_, box.f_82289_, box.f_82293_),
                new Vec3(box.f_82288_, box.f_82292_, box.f_82290_), new Vec3(box.f_82291_, box.f_82292_, box.f_82290_),
                new Vec3(box.f_82288_, box.f_82292_, box.f_82293_), new Vec3(box.f_82291_, box.f_82292_, box.f_82293_)};
        for (Vec3 p : points) {
            Vec3 v = p.m_82546_(eye);
            double z = v.f_82479_ * look.x() + v.f_82480_ * look.y() + v.f_82481_ * look.z();
            // Skips points behind or almost on the camera plane; z also divides the offsets below,
            // so it must stay positive.
            if (z <= 0.05) continue;
            if (Math.abs(v.f_82479_ * left.x() + v.f_82480_ * left.y() + v.f_82481_ * left.z()) / z > tanH) continue;
            if (Math.abs(v.f_82479_ * up.x() + v.f_82480_ * up.y() + v.f_82481_ * up.z()) / z > tanV) continue;
            // Only blocks stop the ray; fluids never hide the zennozo.
            HitResult hit = mc.f_91073_.m_45547_(new ClipContext(
                    eye, p, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, mc.f_91074_));
            // The first clear point in array order decides, so the center is tried first.
            if (hit.m_6662_() == HitResult.Type.MISS) return true;
        }
        return false;
    }

    /** True when the froggy stands in light too dim for the gamma setting, unless night vision is active. */
    private static boolean tooDark(Minecraft mc, ZennozoEntity froggy) {
        if (mc.f_91074_.m_21023_(MobEffects.f_19611_)) return false;
        int light = mc.f_91073_.m_46803_(BlockPos.m_274446_(froggy.m_146892_()));
        // The threshold drops from 3 at gamma 0 to 1 at full gamma
        return light <= 3 - (int) Math.round(mc.f_91066_.m_231927_().m_231551_() * 2.0);
    }
}
