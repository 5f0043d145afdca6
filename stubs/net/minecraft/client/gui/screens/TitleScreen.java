// Stand-in for the host class net.minecraft.client.gui.screens.TitleScreen: not the real game, only what the mod calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** The title screen (shown when there is no level); it draws its name. */
public class TitleScreen extends Screen {

    public TitleScreen() {
        super(Component.m_237113_("Minecraft"));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // Draws the plain background and the title text where the game shows its panorama and
        // logo.
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 30, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partial);
    }
}
