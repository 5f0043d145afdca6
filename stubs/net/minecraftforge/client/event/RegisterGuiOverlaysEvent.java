// Stand-in for the host class net.minecraftforge.client.event.RegisterGuiOverlaysEvent: not the real game, only what the mod calls.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

/** Register HUD overlays (ids in the active mod's namespace) below or above all others. */
public class RegisterGuiOverlaysEvent extends Event {

    private final List<NamedGuiOverlay> overlays;

    /** Registers into this drawing-order list (first drawn first). */
    public RegisterGuiOverlaysEvent(List<NamedGuiOverlay> overlays) {
        this.overlays = overlays;
    }

    public void registerBelowAll(String id, IGuiOverlay overlay) {
        overlays.add(0, named(id, overlay));
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        overlays.add(named(id, overlay));
    }

    private NamedGuiOverlay named(String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), id);
        for (NamedGuiOverlay o : overlays) {
            // A repeated id throws IllegalStateException here; Forge's check throws
            // IllegalArgumentException with the same message.
            if (o.id().equals(key)) throw new IllegalStateException("Overlay already registered: " + key);
        }
        return new NamedGuiOverlay(key, overlay);
    }
}
