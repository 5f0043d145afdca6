// Stand-in for the host class net.minecraftforge.client.gui.overlay.IGuiOverlay: not the real game, only what the mod calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;

/** A HUD layer drawn every frame. */
@FunctionalInterface
public interface IGuiOverlay {

    void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight);
}
