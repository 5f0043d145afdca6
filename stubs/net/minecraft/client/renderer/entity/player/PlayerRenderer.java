// Stand-in for the host class net.minecraft.client.renderer.entity.player.PlayerRenderer: not the real game, only what the mod calls.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

/** Draws players with the player model of their skin (classic or slim), between RenderPlayerEvent Pre and Post. */
public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        // No layers are added here; the game's player renderer adds armour, held-item, cape,
        // elytra, parrot and other layers.
        super(context, new PlayerModel<>(PlayerModel.createRoot(slim), slim), 0.5f);
    }

    @Override
    public void m_7392_(AbstractClientPlayer player, float yaw, float partialTick, PoseStack ps, MultiBufferSource buffers, int light) {
        setModelProperties(player);
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, ps, buffers, light))) {
            return;
        }
        super.m_7392_(player, yaw, partialTick, ps, buffers, light);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTick, ps, buffers, light));
    }

    /** Spectators show only the head; others every part, the outer layer as the player's skin settings say. */
    private void setModelProperties(AbstractClientPlayer player) {
        PlayerModel<AbstractClientPlayer> m = m_7200_();
        if (player.m_5833_()) {
            m.m_8009_(false);
            m.f_102808_.f_104207_ = true;
            m.f_102809_.f_104207_ = true;
            return;
        }
        m.m_8009_(true);
        m.f_102809_.f_104207_ = player.m_36170_(PlayerModelPart.HAT);
        m.f_103378_.f_104207_ = player.m_36170_(PlayerModelPart.JACKET);
        m.f_103376_.f_104207_ = player.m_36170_(PlayerModelPart.LEFT_PANTS_LEG);
        m.f_103377_.f_104207_ = player.m_36170_(PlayerModelPart.RIGHT_PANTS_LEG);
        m.f_103374_.f_104207_ = player.m_36170_(PlayerModelPart.LEFT_SLEEVE);
        m.f_103375_.f_104207_ = player.m_36170_(PlayerModelPart.RIGHT_SLEEVE);
        // Crouching is always off here; the game sets it from the player and also picks each arm's
        // pose from the held items.
        m.f_102817_ = false;
    }

    /**
     * The render offset is not overridden here; the game lowers a crouching player by 0.125.
     */
    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return player.m_108560_();
    }

    /** scale: players are drawn at 15/16. */
    @Override
    protected void m_7546_(AbstractClientPlayer player, PoseStack ps, float partialTick) {
        ps.m_85841_(0.9375f, 0.9375f, 0.9375f);
    }

    /** renderRightHand (first person) */
    public void m_117770_(PoseStack ps, MultiBufferSource buffers, int light, AbstractClientPlayer player) {
        renderHand(ps, buffers, light, player, m_7200_().f_102811_, m_7200_().f_103375_);
    }

    /** renderLeftHand (first person) */
    public void m_117813_(PoseStack ps, MultiBufferSource buffers, int light, AbstractClientPlayer player) {
        renderHand(ps, buffers, light, player, m_7200_().f_102812_, m_7200_().f_103374_);
    }

    private void renderHand(PoseStack ps, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                            ModelPart arm, ModelPart sleeve) {
        PlayerModel<AbstractClientPlayer> m = m_7200_();
        setModelProperties(player);
        m.f_102608_ = 0f;
        m.f_102817_ = false;
        m.m_6973_(player, 0f, 0f, 0f, 0f, 0f);
        arm.f_104203_ = 0f;
        arm.m_104301_(ps, buffers.m_6299_(RenderType.m_110446_(m_5478_(player))), light, OverlayTexture.f_118083_);
        sleeve.f_104203_ = 0f;
        sleeve.m_104301_(ps, buffers.m_6299_(RenderType.m_110473_(m_5478_(player))), light, OverlayTexture.f_118083_);
    }
}
