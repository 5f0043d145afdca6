/*
 * Registers the mod's client-only rendering hooks on the mod event bus: entity renderers, extra
 * render layers, two GUI overlays and three particle providers. Each handler only hands
 * constructors, layers or lambdas to its event and keeps no state of its own.
 */
package com.zennozo.client;

import com.zennozo.client.cutscene.CinematicCamera;
import com.zennozo.client.cutscene.VillagerVictimRender;
import com.zennozo.client.gore.BloodStains;
import com.zennozo.client.gore.ScreenBlood;
import com.zennozo.init.ModEntityTypes;
import com.zennozo.init.ModParticles;

import java.util.List;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntityTypes.ZENNOZO.get(), ZennozoRenderer::new);
        // The cutscene camera entity gets a renderer that draws nothing, so it can exist in the
        // world without being seen.
        event.registerEntityRenderer(ModEntityTypes.CUTSCENE_CAMERA.get(), NoopRenderer::new);
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // ArmlessRendering adds its own layers first, before the stump and blood layers below.
        ArmlessRendering.addLayers(event);
        // Villagers and wandering traders, the AbstractVillager victims, get the stump layer
        for (EntityType<?> type : List.of(EntityType.f_20492_, EntityType.f_20494_)) {
            LivingEntityRenderer r = event.getRenderer(type);
            // A type with no registered renderer returns null and is skipped instead of throwing.
            if (r != null) r.m_115326_(new VillagerVictimRender.StumpLayer<>(r));
        }
        // Blood stains on player bodies
        for (String skin : event.getSkins()) {
            LivingEntityRenderer renderer = event.getSkin(skin);
            // Only skin renderers that are PlayerRenderer instances get the blood layer; any other
            // renderer type is passed over.
            if (renderer instanceof PlayerRenderer pr) {
                pr.m_115326_(new BloodStains.Layer(pr));
            }
        }
    }

    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent event) {
        // Registered below all other overlays, so the rest of the HUD is drawn on top of the
        // blood.
        event.registerBelowAll("blood_screen", (gui, gfx, partial, w, h) ->
                ScreenBlood.render(gfx, partial, w, h));
        // Registered above everything else; the camera overlay is drawn first, so the jumpscare
        // ends up on top of it.
        event.registerAboveAll("cutscene", (gui, gfx, partial, w, h) -> {
            CinematicCamera.renderOverlay(gfx, partial, w, h);
            JumpscareView.render(gfx, partial, w, h);
        });
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // Each particle type is paired with a provider constructor that receives that type's
        // sprite set.
        event.registerSpriteSet(ModParticles.BLOOD.get(), BloodParticle.Provider::new);
        event.registerSpriteSet(ModParticles.DUST_PUFF.get(), DustPuffParticle.Provider::new);
        event.registerSpriteSet(ModParticles.BLOOD_CLOUD.get(), BloodCloudParticle.Provider::new);
    }
}
