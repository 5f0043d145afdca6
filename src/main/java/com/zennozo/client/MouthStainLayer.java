package com.zennozo.client;

import com.zennozo.config.FroggyClientConfig;
import com.zennozo.entity.ZennozoEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Re-renders the model with a mouth stain texture tinted in the frog's mouth colour, more opaque
 * the stronger the stain. Skipped when gore is switched off or the frog is invisible.
 */
public class MouthStainLayer extends GeoRenderLayer<ZennozoEntity> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("zennozo", "textures/entity/zennozo_mouth_stain.png");

    public MouthStainLayer(GeoRenderer<ZennozoEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, ZennozoEntity froggy, BakedGeoModel bakedModel,
            RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
            float partialTick, int packedLight, int packedOverlay) {
        float stain = froggy.getMouthStain();
        // Stains under 0.02 would be nearly invisible, so they are skipped.
        if (stain < 0.02f || !FroggyClientConfig.gore().any() || froggy.m_20145_()) {
            return;
        }
        // The colour is read as 0xRRGGBB. 0xFF0000 becomes red 0.9, green 0, blue 0.
        int color = froggy.getMouthColor();
        RenderType rt = RenderType.m_110473_(TEXTURE);
        // mouth colour at 90% brightness; alpha grows with the stain
        getRenderer().reRender(bakedModel, poseStack, bufferSource, froggy, rt,
                bufferSource.m_6299_(rt), partialTick, packedLight, OverlayTexture.f_118083_,
                ((color >> 16) & 0xFF) / 255f * 0.9f,
                ((color >> 8) & 0xFF) / 255f * 0.9f,
                (color & 0xFF) / 255f * 0.9f,
                Math.min(1f, 0.35f + stain * 0.65f));
    }
}
