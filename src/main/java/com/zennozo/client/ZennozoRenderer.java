/*
 * Renders the Froggy with GeckoLib: the model supplies the fixed geo, animation and texture files,
 * and a fed texture for the FED skin. A static hook sets the finisher animation's clock from the
 * client cutscene entry for this Froggy, so his clip and the held part stay in step. After each
 * animation pass, the model shows only the held-part bone for the side Finisher.held gives at the
 * cutscene time and scales it down by the share already eaten. A mouth stain layer draws on top.
 */
package com.zennozo.client;

import com.zennozo.client.cutscene.ClientFinisher;
import com.zennozo.entity.Finisher;
import com.zennozo.entity.PacedAnimationController;
import com.zennozo.entity.SkinVariant;
import com.zennozo.entity.ZennozoEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Draws the Froggy, its mouth stain, and during a finisher the part it holds in its mouth. */
public class ZennozoRenderer extends GeoEntityRenderer<ZennozoEntity> {
    /** Bones of the held parts, by Finisher.held's side: 1 left arm, 2 right arm, 3 head. */
    private static final String[] HELD = {null, "held_left_arm", "held_right_arm", "held_head"};

    /**
     * His finisher clip runs on the cutscene's timeline, as the held part does; other clips keep
     * their own time. The tick given is his age plus the frame's partial tick.
     */
    static {
        // The hook is shared by every paced controller. A return of -1 leaves a clip on its own
        // time.
        PacedAnimationController.externalClock = (froggy, animation, tick) -> {
            ClientFinisher.Entry e = froggy instanceof ZennozoEntity f && "animation.zennozo.finisher".equals(animation)
                    ? ClientFinisher.forFroggy(f.m_19879_()) : null;
            // tick % 1 keeps only the fractional partial tick, which is what the entry's timeline
            // takes.
            return e == null ? -1 : e.t((float) (tick % 1));
        };
    }

    public ZennozoRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
        // Drawn after the main model.
        addRenderLayer(new MouthStainLayer(this));
    }

    /** The geo, animation and texture files of assets/zennozo. */
    static final class Model extends GeoModel<ZennozoEntity> {
        private static final ResourceLocation GEO = new ResourceLocation("zennozo", "geo/zennozo.geo.json");
        private static final ResourceLocation ANIMATION = new ResourceLocation("zennozo", "animations/zennozo.animation.json");
        private static final ResourceLocation TEXTURE = new ResourceLocation("zennozo", "textures/entity/zennozo.png");
        private static final ResourceLocation FED = new ResourceLocation("zennozo", "textures/entity/zennozo_fed.png");

        @Override
        public ResourceLocation getModelResource(ZennozoEntity froggy) { return GEO; }

        @Override
        public ResourceLocation getTextureResource(ZennozoEntity froggy) {
            // Every other skin uses the plain texture.
            return froggy.getSkinVariant() == SkinVariant.FED ? FED : TEXTURE;
        }

        @Override
        public ResourceLocation getAnimationResource(ZennozoEntity froggy) { return ANIMATION; }

        /** After the animations: only the held part shows, shrinking as it is gulped down. */
        @Override
        public void setCustomAnimations(ZennozoEntity froggy, long instanceId, AnimationState<ZennozoEntity> state) {
            ClientFinisher.Entry e = ClientFinisher.forFroggy(froggy.m_19879_());
            // Without a finisher, t is 0 and side 0, so every held bone is hidden.
            float t = e == null ? 0F : e.t(state.getPartialTick());
            int side = e == null ? 0 : Finisher.held(t, e.skipLeft);
            // eaten 0.25 leaves a scale of 0.75.
            float left = 1F - Finisher.eaten(t, side);
            // The same baked geo the renderer draws.
            BakedGeoModel model = getBakedModel(GEO);
            // Index 0 of HELD is empty; the loop starts at 1.
            for (int i = 1; i < HELD.length; i++) {
                boolean shown = i == side;
                // A bone missing from the geo is skipped.
                model.getBone(HELD[i]).ifPresent(b -> {
                    b.setHidden(!shown);
                    // All three bones get the same scale, hidden ones too.
                    b.updateScale(left, left, left);
                });
            }
        }
    }
}
