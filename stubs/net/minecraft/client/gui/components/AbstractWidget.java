// Stand-in for the host class net.minecraft.client.gui.components.AbstractWidget: not the real game, only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A widget: box, message, tooltip, active/visible flags; a left click inside an active one reaches onClick. */
public abstract class AbstractWidget {

    protected int f_93618_;
    protected int f_93619_;
    private int x;
    private int y;
    private Component message;
    private Tooltip tooltip;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** render: draws the widget when visible. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // Unlike the game, this neither tracks hovering nor shows the tooltip.
        if (f_93624_) m_87963_(graphics, mouseX, mouseY, partial);
    }

    /** renderWidget. */
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partial);

    /** onClick. */
    public void m_5716_(double mouseX, double mouseY) {
    }

    /** mouseClicked: a left click inside an active, visible widget. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93623_ || !f_93624_ || button != 0 || !m_5953_(mouseX, mouseY)) return false;
        // The game also plays the click sound here; this stub does not.
        m_5716_(mouseX, mouseY);
        return true;
    }

    /** Plumbing: a left click on the widget's centre; false when it is inactive or hidden. */
    public boolean click() {
        return m_6375_(x + f_93618_ / 2.0, y + f_93619_ / 2.0, 0);
    }

    /** isMouseOver. */
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    public Component m_6035_() {
        return message;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public void m_253211_(int y) {
        this.y = y;
    }
}
