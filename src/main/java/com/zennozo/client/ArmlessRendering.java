/*
 * Hides the left arm and sleeve of armless players for the length of one player render. onPre
 * hides them, and onPost restores only the players onPre touched. In first person the left arm
 * render is cancelled. StumpLayer, added to every player skin, draws shoulder and neck stumps for
 * parts a cutscene tore off or the arm state reports lost. Every path first checks the client gore
 * setting and the arm state by entity id, so turning gore off brings the whole body back.
 */
package com.zennozo.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.zennozo.client.cutscene.Stumps;
import com.zennozo.client.cutscene.VictimRender;
import com.zennozo.config.FroggyClientConfig;
import com.zennozo.network.ClientArmState;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Players who lost the left arm are drawn without it, in third and first person, and every
 * player gets a stump where a part is gone (lost arm, or torn off during a finisher). With gore
 * off bodies stay whole, as in ClientFinisher.missing.
 */
@Mod.EventBusSubscriber(modid = "zennozo", value = Dist.CLIENT)
public final class ArmlessRendering {
    /** Players whose arm onPre hid this frame, so onPost gives back only what it took. */
    private static final Set<Integer> HIDDEN = new HashSet<>();

    /**
     * Static handlers only.
     */
    private ArmlessRendering() {}

    /** Called from ClientModEvents: the stump layer on every player skin. */
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        for (String skin : event.getSkins()) {
            // Only skins drawn by a PlayerRenderer get the layer.
            if (event.getSkin(skin) instanceof PlayerRenderer pr) pr.m_115326_(new StumpLayer(pr));
        }
    }

    @SubscribeEvent
    public static void onPre(RenderPlayerEvent.Pre event) {
        if (!armless(event.getEntity().m_19879_())) return;
        PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
        // Both the arm and the sleeve overlay drawn on it must go, or the sleeve would float
        // alone.
        model.f_102812_.f_104207_ = false;
        model.f_103374_.f_104207_ = false;
        // Entity id, the same key ClientArmState uses.
        HIDDEN.add(event.getEntity().m_19879_());
    }

    @SubscribeEvent
    public static void onPost(RenderPlayerEvent.Post event) {
        // remove returns false for players onPre left alone, so their model is never touched.
        if (!HIDDEN.remove(event.getEntity().m_19879_())) return;
        PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
        // The arm always comes back. The sleeve follows the player's own skin setting, so a sleeve
        // she turned off stays off.
        model.f_102812_.f_104207_ = true;
        model.f_103374_.f_104207_ = event.getEntity().m_36170_(PlayerModelPart.LEFT_SLEEVE);
    }

    /** No left arm in first person either. */
    @SubscribeEvent
    public static void onRenderArm(RenderArmEvent event) {
        if (event.getArm() == HumanoidArm.LEFT && armless(event.getPlayer().m_19879_())) {
            // Cancelling skips only the left arm; the right hand still renders.
            event.setCanceled(true);
        }
    }

    private static boolean armless(int entityId) {
        // Both must hold: the gore level allows dismemberment and the arm state says this entity
        // lost the arm.
        return FroggyClientConfig.gore().dismember() && ClientArmState.isArmless(entityId);
    }

    /** Shoulder and neck stumps, following the body. */
    static final class StumpLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        StumpLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack ps, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                            float netHeadYaw, float headPitch) {
            // 1 left arm, 2 right arm, 4 head, as ClientFinisher.missing counts them.
            int miss = VictimRender.missing(player, partialTick)
                    | (armless(player.m_19879_()) ? 1 : 0);
            // Nothing to draw when no part is missing.
            if (miss == 0 || player.m_20145_()) return;
            // Pushed so the body transform below does not leak into later layers.
            ps.m_85836_();
            // The stumps move with the body part, bending and turning with it.
            m_117386_().f_102810_.m_104299_(ps);
            // Coordinates are model pixels. miss = 5 (left arm and head) draws this box and the
            // neck box but not the right shoulder.
            if ((miss & 1) != 0) Stumps.box(ps, buffers, light, 4F, 7F, 0F, 2F, -2F, 2F);
            if ((miss & 2) != 0) Stumps.box(ps, buffers, light, -7F, -4F, 0F, 2F, -2F, 2F);
            if ((miss & 4) != 0) Stumps.box(ps, buffers, light, -2.5F, 2.5F, -1F, 0F, -2F, 2F);
            // Matches the push above.
            ps.m_85849_();
        }
    }
}
