// Stand-in for the host class net.minecraft.client.renderer.entity.LivingEntityRenderer: not the real game, only what the mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

/** Poses its model from the entity, draws it, then runs each layer (the game's order, without the lighting). */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    /** model */
    protected M f_115290_;
    /** layers */
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    /** getModel */
    @Override
    public M m_7200_() {
        return f_115290_;
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack ps, MultiBufferSource buffers, int light) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, ps, buffers, light))) {
            return;
        }
        ps.m_85836_();
        // Attack time and riding are reset every frame here; the game takes them from the attack
        // animation and from whether the entity rides.
        f_115290_.f_102608_ = 0f;
        f_115290_.f_102609_ = false;
        f_115290_.f_102610_ = entity.m_6162_();
        float bodyRot = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
        float headRot = Mth.m_14189_(partialTick, entity.f_20886_, entity.f_20885_);
        float netHeadYaw = Mth.m_14177_(headRot - bodyRot);
        float headPitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
        float age = entity.f_19797_ + partialTick;
        m_7523_(entity, ps, age, bodyRot, partialTick);
        ps.m_85841_(-1f, -1f, 1f);
        m_7546_(entity, ps, partialTick);
        ps.m_252880_(0f, -1.501f, 0f);
        float limbSwingAmount = Math.min(1f, entity.f_267362_.m_267711_(partialTick));
        float limbSwing = entity.f_267362_.m_267590_(partialTick);
        f_115290_.m_6839_(entity, limbSwing, limbSwingAmount, partialTick);
        f_115290_.m_6973_(entity, limbSwing, limbSwingAmount, age, netHeadYaw, headPitch);
        // An invisible entity is never drawn here; the game still draws it see-through for a
        // viewer who can see it.
        boolean visible = !entity.m_20145_();
        if (visible) {
            RenderType type = f_115290_.m_103119_(m_5478_(entity));
            f_115290_.m_7695_(ps, buffers.m_6299_(type), light, m_115338_(entity, 0f), 1f, 1f, 1f, 1f);
        }
        if (!entity.m_5833_()) {
            for (RenderLayer<T, M> layer : f_115291_) {
                layer.m_6494_(ps, buffers, light, entity, limbSwing, limbSwingAmount, partialTick, age, netHeadYaw, headPitch);
            }
        }
        ps.m_85849_();
        super.m_7392_(entity, yaw, partialTick, ps, buffers, light);
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partialTick, ps, buffers, light));
    }

    /** setupRotations: the death tilt, then the body turn. */
    protected void m_7523_(T entity, PoseStack ps, float age, float bodyRot, float partialTick) {
        // Here the tilt comes before the body turn; the game turns the body first and skips the
        // turn while sleeping.
        if (entity.f_20919_ > 0) {
            float f = (entity.f_20919_ + partialTick - 1f) / 20f * 1.6f;
            ps.m_252781_(Axis.f_252403_.m_252977_(Math.min(1f, Mth.m_14116_(f)) * 90f));
        }
        ps.m_252781_(Axis.f_252436_.m_252977_(180f - bodyRot));
    }

    /** scale: per kind of entity; none by default. */
    protected void m_7546_(T entity, PoseStack ps, float partialTick) {
    }

    /** getOverlayCoords: red while hurt or dying, white flash by progress. */
    public static int m_115338_(LivingEntity entity, float whiteOverlayProgress) {
        return OverlayTexture.m_118093_((int) (whiteOverlayProgress * 15f), entity.f_20916_ > 0 || entity.f_20919_ > 0 ? 3 : 10);
    }

    /** shouldShowName: other players that are not invisible. */
    @Override
    protected boolean m_6512_(T entity) {
        // Only players pass here. The game's check is not limited to players and also applies the
        // distance limit, team name-tag rules and the hidden-GUI setting.
        Minecraft mc = Minecraft.m_91087_();
        return entity instanceof Player && !entity.m_20145_()
                && (mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(entity.m_20148_()));
    }
}
