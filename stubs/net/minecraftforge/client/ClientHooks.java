// Stand-in for the host class net.minecraftforge.client.ClientHooks: not the real game, only what the mod calls.
package net.minecraftforge.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/** The client's part of loading a mod. */
public final class ClientHooks {

    private ClientHooks() {
    }

    /**
     * Posts on the mod bus: renderers (into the client's dispatcher), layers (on its built living
     * and player-skin renderers), HUD overlays, particle providers (into the particle engine);
     * then, as when the game finishes loading, opens the title screen (ScreenEvent.Opening).
     */
    public static void fireRegistrationEvents(IEventBus modBus) {
        // Forge's ClientHooks has no such method; its mod loader posts these events during startup
        // rather than in one call.
        Minecraft mc = Minecraft.m_91087_();
        EntityRenderDispatcher dispatcher = mc.m_91290_();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(dispatcher));
        modBus.post(new EntityRenderersEvent.AddLayers(dispatcher.renderers(), dispatcher.playerRenderers()));
        modBus.post(new RegisterGuiOverlaysEvent(mc.overlays));
        modBus.post(new RegisterParticleProvidersEvent(mc.f_91061_));
        if (mc.f_91080_ == null && mc.f_91073_ == null) mc.m_91152_(new TitleScreen());
    }
}
