/*
 * Shows the gore warning with one coloured button per gore level, each with its description as a
 * tooltip, over blood splats and three paragraphs of text. Picking a level applies it and returns
 * to the parent. Extreme is the exception: it first opens the Extreme confirmation. On a first
 * showing there is no back button, Escape does nothing and the current level is hidden, so a level
 * must be picked to leave.
 */
package com.zennozo.client.screen;

import com.zennozo.config.FroggyClientConfig;
import com.zennozo.config.GoreLevel;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;

/**
 * Aviso de gore con un botón por nivel, cada uno en su color, y salpicaduras de sangre de fondo.
 */
public class GoreWarningScreen extends Screen {

    private final Screen parent;
    private final boolean firstTime;
    private int ticks;

    public GoreWarningScreen(Screen parent, boolean firstTime) {
        super(Component.m_237115_("zennozo.warning.title"));
        this.parent = parent;
        this.firstTime = firstTime;
    }

    @Override
    protected void m_7856_() {
        GoreLevel[] levels = GoreLevel.values();
        // Splits the width minus a 40-pixel margin among the five levels with 4-pixel gaps, capped
        // at 118; at width 640 that is 600/5-4 = 116.
        int bw = Math.min(118, (f_96543_ - 40) / levels.length - 4);
        // Total row width without a trailing gap; at width 640 that is 5*120-4 = 596, so the row
        // starts at x0 = 22.
        int total = levels.length * (bw + 4) - 4;
        int x0 = (f_96543_ - total) / 2;
        int y = f_96544_ - 58;
        for (int i = 0; i < levels.length; i++) {
            GoreLevel level = levels[i];
            Component label = GoreScreens.name(level).m_6881_()
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(GoreScreens.color(level))));
            Button b = Button.m_253074_(label, btn -> pick(level))
                    .m_252987_(x0 + i * (bw + 4), y, bw, 20)
                    .m_257505_(Tooltip.m_257550_(GoreScreens.describe(level)))
                    .m_253136_();
            m_142416_(b);
        }
        if (!firstTime) {
            m_142416_(Button.m_253074_(Component.m_237115_("gui.back"), b -> m_7379_())
                    .m_252987_(f_96543_ / 2 - 60, f_96544_ - 30, 120, 20).m_253136_());
        }
    }

    private void pick(GoreLevel level) {
        if (level == GoreLevel.EXTREME) {
            // The confirmation's parent is this screen, so leaving it unconfirmed comes back here
            // with nothing applied.
            f_96541_.m_91152_(new ExtremeWarningScreen(this, () -> {
                GoreScreens.apply(GoreLevel.EXTREME);
                // After confirming, goes straight to this screen's parent, skipping this warning.
                f_96541_.m_91152_(parent);
            }));
            return;
        }
        GoreScreens.apply(level);
        f_96541_.m_91152_(parent);
    }

    @Override
    public void m_86600_() {
        ticks++;
    }

    /** La primera vez hay que elegir un nivel; si no, se puede cerrar con Escape. */
    @Override
    public boolean m_6913_() {
        return !firstTime;
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        m_280273_(g);

        // Manchas de sangre al fondo, en tres esquinas.
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(0.55F, 0.03F, 0.03F, 0.85F);
        // Splats are a third of the screen height and placed partly off-screen at the corners.
        int s = f_96544_ / 3;
        g.m_280411_(GoreScreens.SPLAT[0], -s / 4, -s / 4, s, s, 0, 0, 256, 256, 256, 256);
        g.m_280411_(GoreScreens.SPLAT[3], f_96543_ - (s * 3 / 4), -s / 5, s, s, 0, 0, 256, 256, 256, 256);
        g.m_280411_(GoreScreens.SPLAT[5], f_96543_ - (s * 2 / 3), f_96544_ - (s * 2 / 3), s, s, 0, 0, 256, 256, 256, 256);
        // Resets the tint so the title, text and buttons are not drawn red.
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();

        // Título grande.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(f_96543_ / 2f, 26, 0);
        // Draws the title at 2.2 scale around the centre at y 26, inside its own push and pop so
        // later text is unscaled.
        g.m_280168_().m_85841_(2.2F, 2.2F, 1F);
        g.m_280653_(f_96547_, f_96539_, 0, 0, 0xFF3030);
        g.m_280168_().m_85849_();

        int y = 58;
        for (String key : new String[]{"zennozo.warning.line1", "zennozo.warning.line2", "zennozo.warning.line3"}) {
            List<FormattedCharSequence> lines = f_96547_.m_92923_(Component.m_237115_(key), Math.min(f_96543_ - 40, 360));
            for (FormattedCharSequence line : lines) {
                g.m_280364_(f_96547_, line, f_96543_ / 2, y, 0xE8E8E8);
                y += 11;
            }
            // Adds 6 extra pixels between paragraphs.
            y += 6;
        }

        GoreLevel now = FroggyClientConfig.gore();
        if (!firstTime) {
            // Sits 16 pixels above the row of level buttons at height minus 58.
            g.m_280653_(f_96547_, Component.m_237110_("zennozo.warning.current", GoreScreens.name(now)),
                    f_96543_ / 2, f_96544_ - 74, 0xA0A0A0);
        }
        super.m_88315_(g, mouseX, mouseY, partial);
    }
}
