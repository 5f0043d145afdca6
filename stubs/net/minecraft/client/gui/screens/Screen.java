// Stand-in for the host class net.minecraft.client.gui.screens.Screen: not the real game, only what the mod calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/** A screen: title, size, font, its widgets (rebuilt by init on every open), tick, render and close. */
public class Screen {

    protected final Component f_96539_;
    public int f_96543_;
    public int f_96544_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** init(mc, width, height): clears the widgets and runs init(). */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    /** init: adds the widgets. */
    protected void m_7856_() {
    }

    public void m_86600_() {
    }

    /** onClose: back to no screen. */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** removed: called when another screen replaces this one. */
    public void m_7861_() {
    }

    public boolean m_6913_() {
        return true;
    }

    public boolean m_7043_() {
        return true;
    }

    /** render: draws the widgets. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        for (AbstractWidget widget : widgets) widget.m_88315_(graphics, mouseX, mouseY, partial);
    }

    /** renderBackground: the dark gradient over the world, or the plain backdrop without one. */
    public void m_280273_(GuiGraphics graphics) {
        if (f_96541_ != null && f_96541_.f_91073_ != null) {
            graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
        } else {
            // The game blits its tiled background texture here; this stub records one flat fill.
            graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF404040);
        }
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        // Uses one list only; the game also registers the widget as a child and a narratable, for
        // input and narration.
        widgets.add(widget);
        return widget;
    }

    protected void m_169413_() {
        widgets.clear();
    }

    /** Plumbing: the first widget whose message text starts with the given text, or null. */
    public AbstractWidget findWidget(String text) {
        for (AbstractWidget widget : widgets) {
            if (widget.m_6035_().getString().startsWith(text)) return widget;
        }
        return null;
    }
}
