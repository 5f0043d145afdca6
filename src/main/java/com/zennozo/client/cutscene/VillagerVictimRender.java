/*
 * Gives villager victims the same lying, thrashing pose, reusing VictimRender's thrash curve,
 * jitter and reflected walk fields. onPre saves the rotation, walk and deathTime values it
 * overwrites into PUSHED by entity id, then moves the pose stack to the anchor. onPost restores
 * those values, closes the stack entry and shows the arms and head again. StumpLayer draws boxes
 * where missing parts were.
 */
package com.zennozo.client.cutscene;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Quaternionf;

/**
 * Mesma coisa que {@link VictimRender}, para o villager vitima do zebra.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class VillagerVictimRender {
    /**
     * Like VictimRender's Saved but without swim values, which this class never changes.
     */
    private static final class Saved {
        float bodyRot, bodyRotO, headRot, headRotO, xRot, xRotO;
        float walkPos, walkSpeed, walkSpeedO;
        int deathTime;
    }

    /** Estado salvo por entidade entre Pre e Post. */
    private static final Map<Integer, Saved> PUSHED = new HashMap<>();

    private VillagerVictimRender() {}

    /** Se a vitima esta deitada: durante o corte, morrendo, ou ate 10 ticks depois do fim. */
    public static boolean lying(LivingEntity victim) {
        // Boolean form of VictimRender.state: true while the entry runs or the victim is dying,
        // and otherwise only for the first 10 ticks after e.endedAt. It is false with no entry or
        // no level.
        ClientFinisher.Entry e = ClientFinisher.forVictim(victim.m_19879_());
        if (e == null) {
            return false;
        }
        if (e.ended() && !victim.m_21224_()) {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            return level != null && level.m_46467_() - e.endedAt < 10L;
        }
        return true;
    }

    /** A parte {@code arms} do VillagerModel. */
    static ModelPart arms(VillagerModel<?> model) {
        // One child part named arms is used for both arms, so only bit 2 of missing toggles it.
        return model.m_142109_().m_171324_("arms");
    }

    /** Escala a cabeca do modelo nos tres eixos. */
    private static void headScale(VillagerModel<?> model, float s) {
        // Scale 0 shrinks the head to nothing and 1 restores it; the head is hidden this way, not
        // through its visibility flag.
        ModelPart head = model.m_5585_();
        head.f_233553_ = s;
        head.f_233554_ = s;
        head.f_233555_ = s;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPre(RenderLivingEvent.Pre<?, ?> event) {
        // Only villagers with an entry are changed; lying being true means the lookup below is not
        // null.
        if (!(event.getEntity() instanceof AbstractVillager victim) || !lying(victim)) {
            return;
        }
        // A renderer with another model type gets no pose change and no Saved, so onPost skips it
        // too.
        if (!(event.getRenderer().m_7200_() instanceof VillagerModel<?> model)) {
            return;
        }
        ClientFinisher.Entry e = ClientFinisher.forVictim(victim.m_19879_());
        float partial = event.getPartialTick();
        PoseStack ps = event.getPoseStack();

        Vec3 pos = victim.m_20318_(partial);
        Vec3 h = e.dir;
        float t = e.t(partial);
        // Same rule as for players: no shaking once the villager is dying or the entry has ended.
        float thr = victim.m_21224_() || e.ended() ? 0f : VictimRender.thrash(t, e.skipLeft);
        // Wrapped as in VictimRender, so the thrashing does not freeze in an old world.
        float time = victim.m_9236_().m_46467_() % 12000L + partial;

        // Closed in onPost only when it finds the Saved stored below. The villager sits 0.22 above
        // the anchor and is shifted 0.95 back along h, against 0.14 and 0.9 for players.
        ps.m_85836_();
        double lift = thr * 0.05 * Math.abs(Mth.m_14031_(time * 1.9f));
        ps.m_85837_(e.anchor.f_82479_ - pos.f_82479_, e.anchor.f_82480_ - pos.f_82480_ + 0.22 + lift, e.anchor.f_82481_ - pos.f_82481_);
        // Chacoalho em torno do eixo h.
        ps.m_252781_(new Quaternionf().rotationAxis(thr * 7f * 0.017453292f * VictimRender.jitter(time, 2.3f), (float) h.f_82479_, 0f, (float) h.f_82481_));
        // Deita o corpo ao longo de h.
        ps.m_85837_(-h.f_82479_ * 0.95, 0.0, -h.f_82481_ * 0.95);
        ps.m_252781_(new Quaternionf().rotationTo(0f, 1f, 0f, (float) h.f_82479_, 0, (float) h.f_82481_));

        // Captured before any write below, so onPost restores the villager's own values.
        Saved s = new Saved();
        s.bodyRot = victim.f_20883_;
        s.bodyRotO = victim.f_20884_;
        s.headRot = victim.f_20885_;
        s.headRotO = victim.f_20886_;
        s.xRot = victim.m_146909_();
        s.xRotO = victim.f_19860_;
        s.deathTime = victim.f_20919_;
        s.walkPos = VictimRender.getF(VictimRender.WALK_POS, victim.f_267362_);
        s.walkSpeed = VictimRender.getF(VictimRender.WALK_SPEED, victim.f_267362_);
        s.walkSpeedO = VictimRender.getF(VictimRender.WALK_SPEED_O, victim.f_267362_);
        PUSHED.put(victim.m_19879_(), s);

        // Equal current and previous values mean interpolation adds no turn; head swing and pitch
        // use the same scales as VictimRender.
        float face = e.yaw + 180.0f;
        victim.f_20883_ = face;
        victim.f_20884_ = face;
        float shake = thr * 55f * VictimRender.jitter(time, 1.3f);
        victim.f_20885_ = face + shake;
        victim.f_20886_ = face + shake;
        victim.m_146926_(thr * 14f * VictimRender.jitter(time + 7f, 1.7f));
        victim.f_19860_ = victim.m_146909_();
        VictimRender.setF(VictimRender.WALK_POS, victim.f_267362_, time * 1.15f);
        VictimRender.setF(VictimRender.WALK_SPEED, victim.f_267362_, thr * 0.85f);
        VictimRender.setF(VictimRender.WALK_SPEED_O, victim.f_267362_, thr * 0.85f);

        victim.f_20919_ = 0;

        // Esconde os bracos e a cabeca arrancados.
        int miss = ClientFinisher.missing(e, partial);
        // Bit 1 is not checked here. For example, miss=6 hides the arms and shrinks the head to 0,
        // while miss=1 changes nothing.
        arms(model).f_104207_ = (miss & 2) == 0;
        headScale(model, (miss & 4) != 0 ? 0f : 1f);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPost(RenderLivingEvent.Post<?, ?> event) {
        LivingEntity victim = event.getEntity();
        // Removing the Saved makes a repeated Post a no-op and skips any entity onPre did not
        // change.
        Saved s = PUSHED.remove(victim.m_19879_());
        if (s == null) {
            return;
        }
        event.getPoseStack().m_85849_();

        victim.f_20883_ = s.bodyRot;
        victim.f_20884_ = s.bodyRotO;
        victim.f_20885_ = s.headRot;
        victim.f_20886_ = s.headRotO;
        victim.m_146926_(s.xRot);
        victim.f_19860_ = s.xRotO;
        victim.f_20919_ = s.deathTime;
        VictimRender.setF(VictimRender.WALK_POS, victim.f_267362_, s.walkPos);
        VictimRender.setF(VictimRender.WALK_SPEED, victim.f_267362_, s.walkSpeed);
        VictimRender.setF(VictimRender.WALK_SPEED_O, victim.f_267362_, s.walkSpeedO);

        // Arms and head are restored whether or not onPre changed them.
        if (event.getRenderer().m_7200_() instanceof VillagerModel<?> model) {
            arms(model).f_104207_ = true;
            headScale(model, 1f);
        }
    }

    /**
     * Desenha os cotocos dos bracos e do pescoco do villager deitado.
     */
    public static final class StumpLayer<T extends AbstractVillager, M extends VillagerModel<T>> extends RenderLayer<T, M> {
        public StumpLayer(RenderLayerParent<T, M> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack ps, MultiBufferSource buffers, int light, T victim, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            // Draws nothing for a villager that is not lying; past this check the entry exists.
            if (!lying(victim)) {
                return;
            }
            ClientFinisher.Entry e = ClientFinisher.forVictim(victim.m_19879_());
            int miss = ClientFinisher.missing(e, partialTick);
            // Bit 2 adds two boxes mirrored in x with equal y and z ranges, and bit 4 adds one box
            // centered in x and z; bit 1 adds none.
            if ((miss & 2) != 0) {
                Stumps.box(ps, buffers, light, 4.2f, 5.6f, 0.6f, 4.2f, -2.6f, 1.6f);
                Stumps.box(ps, buffers, light, -5.6f, -4.2f, 0.6f, 4.2f, -2.6f, 1.6f);
            }
            if ((miss & 4) != 0) {
                Stumps.box(ps, buffers, light, -3.6f, 3.6f, -0.9f, 0.5f, -2.9f, 2.9f);
            }
        }
    }
}
