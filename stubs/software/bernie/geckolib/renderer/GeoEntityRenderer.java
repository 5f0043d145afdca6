// Stand-in for the host class software.bernie.geckolib.renderer.GeoEntityRenderer: not the real game, only what the mod calls.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Draws a GeckoLib entity: turns it by its body yaw, runs its animation controllers, draws its bones and layers. */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected T animatable;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public ResourceLocation getTextureLocation(T animatable) {
        return model.getTextureResource(animatable);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return getTextureLocation(entity);
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() {
        return renderLayers;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    /** The instance id animations are kept under: the entity id. */
    public long getInstanceId(T animatable) {
        return animatable.m_19879_();
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack ps, MultiBufferSource buffers, int light) {
        this.animatable = entity;
        defaultRender(ps, entity, buffers, null, null, yaw, partialTick, light);
        super.m_7392_(entity, yaw, partialTick, ps, buffers, light);
    }

    @Override
    public int getPackedOverlay(T animatable, float u) {
        return animatable instanceof LivingEntity living ? LivingEntityRenderer.m_115338_(living, u)
                : GeoRenderer.super.getPackedOverlay(animatable, u);
    }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource,
                          VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        // This scales on re-renders too, so layers that call reRender are scaled twice when the
        // scale is not 1; GeckoLib's scaleModelForRender skips re-renders.
        poseStack.m_85841_(scaleWidth, scaleHeight, scaleWidth);
    }

    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType,
                               MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
                               int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        LivingEntity living = animatable instanceof LivingEntity l ? l : null;
        float bodyRot = living == null ? Mth.m_14189_(partialTick, animatable.f_19859_, animatable.m_146908_())
                : Mth.m_14189_(partialTick, living.f_20884_, living.f_20883_);
        if (living != null && living.f_20919_ > 0) {
            float f = (living.f_20919_ + partialTick - 1f) / 20f * 1.6f;
            poseStack.m_252781_(Axis.f_252403_.m_252977_(Math.min(1f, Mth.m_14116_(f)) * 90f));
        }
        // GeckoLib applies these turns through an overridable applyRotations, which also handles
        // sleeping, spin attacks and upside-down names.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180f - bodyRot));
        if (!isReRender) {
            float limbSwing = 0, limbSwingAmount = 0;
            if (living != null && living.m_6084_()) {
                // GeckoLib triples limbSwing for baby entities, and this stub does not.
                limbSwingAmount = Math.min(1f, living.f_267362_.m_267711_(partialTick));
                limbSwing = living.f_267362_.m_267590_(partialTick);
            }
            Vec3 motion = animatable.m_20184_();
            // GeckoLib takes the threshold from getMotionAnimThreshold and also requires a nonzero
            // limbSwingAmount.
            boolean isMoving = (Math.abs(motion.f_82479_) + Math.abs(motion.f_82481_)) / 2 >= 0.015;
            AnimationState<T> state = new AnimationState<>(animatable, limbSwing, limbSwingAmount, partialTick, isMoving);
            this.model.handleAnimations(animatable, getInstanceId(animatable), state);
        }
        poseStack.m_252880_(0, 0.01f, 0);
        if (!animatable.m_20145_()) {
            GeoRenderer.super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender,
                    partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }
}
