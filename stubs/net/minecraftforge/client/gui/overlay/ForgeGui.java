// Stand-in for the host class net.minecraftforge.client.gui.overlay.ForgeGui: not the real game, only what the mod calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;

/** The in-game HUD that draws the overlays. */
public class ForgeGui {

    /**
     * Only holds the client here; Forge's ForgeGui extends Gui.
     */
    private final Minecraft minecraft;

    public ForgeGui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }
}
