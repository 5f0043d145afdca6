package com.zennozo.client;

import com.zennozo.client.cutscene.ClientFinisher;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Quaternionf;

/**
 * Tips the victim of a feeding zennozo over sideways over a few ticks, and keeps it down
 * while the victim is still dying.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class FeedVictimRender {
    /** Ticks the fall takes. */
    private static final int FALL_TICKS = 5;

    /** A falling victim: its zennozo and when the fall began. */
    private static final class Down {
        final int froggyId;
        final long since;
        Vec3 side; // the fall direction, perpendicular to the line from the zennozo; set on first render

        Down(int froggyId, long since) {
            this.froggyId = froggyId;
            this.since = since;
        }
    }

    /**
     * Keyed by victim entity id.
     */
    private static final Map<Integer, Down> DOWN = new HashMap<>();
    /**
     * An entry exists only between onPre and onPost for one entity. Its presence tells onPost to
     * restore f_20919_ and pop the pose.
     */
    private static final Map<Integer, Integer> PUSHED = new HashMap<>();

    private FeedVictimRender() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Leaving the level drops every fall.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            DOWN.clear();
            return;
        }
        // since uses the level's game time; onPre measures against the same clock.
        long now = mc.f_91073_.m_46467_();
        // Victims of feeding froggydudes start a fall
        Set<Integer> keep = new HashSet<>();
        for (ZennozoEntity f : mc.f_91073_.m_45976_(ZennozoEntity.class,
                mc.f_91074_.m_20191_().m_82400_(128.0))) {
            int id = f.getFeedVictimId();
            if (id >= 0 && f.getFroggyState() == FroggyState.FEEDING) {
                keep.add(id);
                // computeIfAbsent keeps the first start time and zennozo, so a victim already
                // falling never restarts.
                DOWN.computeIfAbsent(id, key -> new Down(f.m_19879_(), now));
            }
        }
        // Released but still dying: keep the fall
        for (Map.Entry<Integer, Down> e : DOWN.entrySet()) {
            Entity victim = mc.f_91073_.m_6815_(e.getKey());
            // A released victim stays only while m_21224_ is true.
            if (victim instanceof LivingEntity l && l.m_21224_()) keep.add(e.getKey());
        }
        // Drops every other entry, including ids whose entity is no longer loaded.
        DOWN.keySet().retainAll(keep);
    }

    /**
     * LOWEST priority, so this runs after other Pre handlers.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPre(RenderLivingEvent.Pre<?, ?> event) {
        LivingEntity v = event.getEntity();
        Down d = DOWN.get(v.m_19879_());
        // Victims with an active finisher are left alone
        if (d == null || ClientFinisher.forVictim(v.m_19879_()) != null) return;
        float partial = event.getPartialTick();
        if (d.side == null) {
            // Horizontal direction away from the zennozo, turned a quarter
            Entity froggyEntity = v.m_9236_().m_6815_(d.froggyId);
            // A missing zennozo gives a zero vector, which falls back to +z below.
            Vec3 away = froggyEntity == null ? Vec3.f_82478_
                    : v.m_20182_().m_82546_(froggyEntity.m_20182_()).m_82542_(1, 0, 1);
            away = away.m_82556_() < 1.0E-4 ? new Vec3(0, 0, 1) : away.m_82541_();
            // Quarter turn about the vertical: away (1, 0, 0) gives side (0, 0, -1).
            d.side = new Vec3(away.f_82481_, 0, -away.f_82479_);
        }
        // 2.5 ticks in gives 0.5; squared below to 0.25.
        float t = Mth.m_14036_((v.m_9236_().m_46467_() - d.since + partial) / FALL_TICKS, 0.0F, 1.0F);
        // Ease in so the fall speeds up
        t *= t;
        double half = v.m_20206_() * 0.5 * t;
        PoseStack ps = event.getPoseStack();
        ps.m_85836_();
        // Shift against the fall direction by up to half the body height while tipping over
        ps.m_85837_(-d.side.f_82479_ * half, 0, -d.side.f_82481_ * half);
        // Rotation taking straight up onto the side direction, a quarter turn, blended from none
        // by t.
        Quaternionf full = new Quaternionf().rotationTo(0, 1, 0, (float) d.side.f_82479_, 0, (float) d.side.f_82481_);
        ps.m_252781_(new Quaternionf().slerp(full, t));
        // Suppress the vanilla death tilt while rendering; restored in onPost
        PUSHED.put(v.m_19879_(), v.f_20919_);
        v.f_20919_ = 0;
    }

    @SubscribeEvent
    public static void onPost(RenderLivingEvent.Post<?, ?> event) {
        Integer death = PUSHED.remove(event.getEntity().m_19879_());
        if (death == null) return;
        event.getEntity().f_20919_ = death;
        event.getPoseStack().m_85849_();
    }
}
