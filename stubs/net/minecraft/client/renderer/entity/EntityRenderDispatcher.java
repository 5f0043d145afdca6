// Stand-in for the host class net.minecraft.client.renderer.entity.EntityRenderDispatcher: not the real game, only what the mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Holds a renderer per entity type (and per player skin) and draws entities through them. */
public class EntityRenderDispatcher {
    /** renderers */
    private final Map<EntityType<?>, EntityRenderer<?>> f_114362_ = new HashMap<>();
    /** playerRenderers, by skin model name */
    private final Map<String, EntityRenderer<? extends Player>> f_114363_ = new LinkedHashMap<>();
    private final EntityRendererProvider.Context context = new EntityRendererProvider.Context(this);
    private final List<Component> nameTags = new ArrayList<>();
    private Camera camera;

    /** The game's own renderers this stand-in has: players (both skins), villagers and wandering traders. */
    public EntityRenderDispatcher() {
        f_114363_.put("default", new PlayerRenderer(context, false));
        f_114363_.put("slim", new PlayerRenderer(context, true));
        if (EntityType.f_20492_ != null) {
            f_114362_.put(EntityType.f_20492_, new VillagerRenderer<>(context,
                    new ResourceLocation("minecraft", "textures/entity/villager/villager.png")));
        }
        if (EntityType.f_20494_ != null) {
            f_114362_.put(EntityType.f_20494_, new VillagerRenderer<>(context,
                    new ResourceLocation("minecraft", "textures/entity/wandering_trader.png")));
        }
    }

    /** Plumbing: builds a renderer from its provider and keeps it for the type (RegisterRenderers). */
    public void register(EntityType<?> type, EntityRendererProvider<?> provider) {
        f_114362_.put(type, provider.m_174009_(context));
    }

    /** Plumbing: the renderers by entity type. */
    public Map<EntityType<?>, EntityRenderer<?>> renderers() {
        return f_114362_;
    }

    /** Plumbing: the player renderers by skin model name ("default", "slim"). */
    public Map<String, EntityRenderer<? extends Player>> playerRenderers() {
        return f_114363_;
    }

    /** Plumbing: the name tags drawn since the last prepare. */
    public List<Component> nameTagsDrawn() {
        return nameTags;
    }

    /** prepare: the camera for this frame. */
    public void m_114408_(Level level, Camera camera, Entity crosshairPickEntity) {
        // The level and crosshairPickEntity arguments are ignored here; the game's dispatcher
        // keeps both, along with the camera's orientation.
        this.camera = camera;
        nameTags.clear();
    }

    /**
     * getRenderer: by skin for client players, else by type; a living type the stand-in has no
     * model for gets a plain box (other types without one: null).
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<? extends Player> r = f_114363_.get(player.m_108564_());
            return (EntityRenderer<? super T>) (r != null ? r : f_114363_.get("default"));
        }
        // A missing living type gets a BoxRenderer, which is stored in f_114362_, so renderers()
        // shows it from then on. The game's dispatcher only looks the type up.
        if (entity instanceof LivingEntity) {
            return (EntityRenderer<? super T>) f_114362_.computeIfAbsent(entity.m_6095_(),
                    t -> new BoxRenderer(context, t));
        }
        return (EntityRenderer<? super T>) f_114362_.get(entity.m_6095_());
    }

    /** A living type without the game's model here: one box the size of its bounding box, in its texture. */
    private static final class BoxRenderer extends LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>> {
        private final ResourceLocation texture;

        BoxRenderer(EntityRendererProvider.Context context, EntityType<?> type) {
            super(context, new BoxModel(type.m_20680_()), type.m_20680_().f_20377_ / 2);
            ResourceLocation id = new ResourceLocation(type.toString());
            texture = new ResourceLocation(id.m_135827_(), "textures/entity/" + id.m_135815_() + ".png");
        }

        @Override
        public ResourceLocation m_5478_(LivingEntity entity) {
            return texture;
        }
    }

    /** The box: feet at the model's ground line (24 pixels down), centred on the entity. */
    private static final class BoxModel extends EntityModel<LivingEntity> {
        private final ModelPart box;

        BoxModel(EntityDimensions size) {
            float w = size.f_20377_ * 16f, h = size.f_20378_ * 16f;
            box = part(0, 0, 0, Map.of(), box(0, 0, -w / 2, 24 - h, -w / 2, w, h, w, 0, false));
        }

        @Override
        public void m_6973_(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                            float netHeadYaw, float headPitch) {
        }

        @Override
        public void m_7695_(PoseStack ps, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
            box.m_104306_(ps, out, light, overlay, r, g, b, a);
        }
    }

    /** getPackedLightCoords: the light at the entity's block. */
    public <E extends Entity> int m_114394_(E entity, float partialTick) {
        // In this stub partialTick is ignored and the block under the entity is used. The game
        // asks the entity's renderer, which reads light at the interpolated light-probe position
        // and gives a burning entity full block light.
        return LevelRenderer.m_109541_(entity.m_9236_(), entity.m_20183_());
    }

    /** render: draws the entity through its renderer at (x, y, z) relative to the camera. */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
                                              PoseStack ps, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) return;
        Vec3 off = renderer.m_7860_(entity, partialTick);
        // Only the renderer runs here. Around this call the game's dispatcher also draws the
        // shadow, the fire and debug hit boxes.
        ps.m_85836_();
        ps.m_85837_(x + off.f_82479_, y + off.f_82480_, z + off.f_82481_);
        renderer.m_7392_(entity, yaw, partialTick, ps, buffers, light);
        ps.m_85849_();
    }

    /** Plumbing for a frame: the entity at its interpolated place relative to the prepared camera. */
    public void render(Entity entity, float partialTick, PoseStack ps, MultiBufferSource buffers, int light) {
        Vec3 cam = camera == null ? Vec3.f_82478_ : camera.m_90583_();
        double x = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()) - cam.f_82479_;
        double y = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()) - cam.f_82480_;
        double z = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()) - cam.f_82481_;
        float yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());
        m_114384_(entity, x, y, z, yaw, partialTick, ps, buffers, light);
    }
}
