// Stand-in for the host class net.minecraftforge.client.gui.overlay.NamedGuiOverlay: not the real game, only what the mod calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** An overlay and its id. */
public record NamedGuiOverlay(ResourceLocation id, IGuiOverlay overlay) {
}
