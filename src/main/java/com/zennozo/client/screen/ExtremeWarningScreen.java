/*
 * Shows a blood-themed confirmation screen before the Extreme gore level is applied, running
 * onConfirm only from its red confirm button and returning to the parent screen otherwise. The
 * tick counter is the shared clock. The tick method advances it, keeps the confirm button disabled
 * for the first 40 ticks, plays a heartbeat every 22 ticks and grows the drips. The render method
 * reads the same counter plus the partial tick to pulse the background, shake the title and draw
 * the drip state the tick method updates.
 */
package com.zennozo.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Confirmación antes de aplicar EXTREMO. Todo en código.
 * El botón "SÍ" sólo se activa tras 40 ticks (~2 segundos), con el corazón latiendo y el
 * chorreo creciendo.
 */
public class ExtremeWarningScreen extends Screen {

    private final Screen parent;
    private final Runnable onConfirm;
    /**
     * One random source serves both drip creation and the per-frame title jitter.
     */
    private final RandomSource random = RandomSource.m_216327_();
    private final List<float[]> drips = new ArrayList<>();
    /**
     * Counts ticks since the screen was created; rebuilding the buttons does not reset it.
     */
    private int ticks;
    private Button yes;

    public ExtremeWarningScreen(Screen parent, Runnable onConfirm) {
        super(Component.m_237115_("zennozo.extreme.title"));
        this.parent = parent;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void m_7856_() {
        int w = 150;
        yes = Button.m_253074_(
                        Component.m_237115_("zennozo.extreme.yes")
                                .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xFF2020)).m_131136_(true)),
                        b -> onConfirm.run())
                .m_252987_(f_96543_ / 2 - w - 6, f_96544_ - 44, w, 20).m_253136_();
        // Reapplies the 40-tick gate on every rebuild, so a button recreated after 40 ticks starts
        // enabled instead of waiting for the next tick.
        yes.f_93623_ = ticks >= 40;
        m_142416_(yes);
        m_142416_(Button.m_253074_(Component.m_237115_("zennozo.extreme.no"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 + 6, f_96544_ - 44, w, 20).m_253136_());

        // Drips are only created while the list is empty, so rebuilding keeps their positions and
        // current lengths.
        if (drips.isEmpty()) {
            // Cada gota: {x relativa, ancho, largo actual, velocidad}.
            for (int i = 0; i < 26; i++) {
                // Width is 2 plus a random integer, length starts at zero, and speed is 0.6 plus a
                // random fraction scaled by 2.4.
                drips.add(new float[]{random.m_188501_(), 2 + random.m_188503_(5), 0, 0.6F + random.m_188501_() * 2.4F});
            }
        }
    }

    @Override
    public void m_86600_() {
        ticks++;
        if (yes != null) yes.f_93623_ = ticks >= 40;
        // Fires on ticks 1, 23, 45 and so on; volume climbs from about 0.70 at tick 1 to the 1.2
        // cap at tick 200.
        if (ticks % 22 == 1) GoreScreens.heartbeat(0.7F + Math.min(0.5F, ticks / 400F));
        // Each drip grows by its speed every tick but never past 90% of the screen height, for
        // example 216 pixels on a 240-high screen.
        for (float[] d : drips) d[2] = Math.min(f_96544_ * 0.9F, d[2] + d[3]);
    }

    @Override
    public void m_7379_() {
        // Both the No button and closing end here, returning to the parent without running
        // onConfirm.
        f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        float t = ticks + partial;
        // Latido rápido y pesado (lubDUB).
        float phase = (t % 22f) / 22f;
        // Adds two Gaussian pulses in the 22-tick cycle, a full one at phase 0.08 and one at 0.6
        // strength at 0.28; near phase 0.08 beat is about 1.0, and between pulses it falls close
        // to 0.
        float beat = (float) (Math.exp(-Math.pow((phase - 0.08f) * 18f, 2))
                + 0.6f * Math.exp(-Math.pow((phase - 0.28f) * 18f, 2)));

        // Fondo rojo que pulsa al ritmo del latido.
        int base = 0x16;
        // Red runs from 0x40 at rest to about 0x40+0x70 = 0xB0 at the peak of a beat; the clamp
        // keeps it a valid byte.
        int red = Mth.m_14045_((int) (0x40 + 0x70 * beat), 0, 255);
        g.m_280024_(0, 0, f_96543_, f_96544_, 0xFF000000 | (red << 16) | (base << 8) | base,
                0xFF000000 | ((red / 3) << 16));

        for (float[] d : drips) {
            int x = (int) (d[0] * f_96543_);
            int w = (int) d[1];
            int len = (int) d[2];
            g.m_280509_(x, 0, x + w, len, 0xFF7A0505);
            // Adds a 3-pixel blob at the drip's tip, one pixel wider on each side than the drip.
            g.m_280509_(x - 1, len, x + w + 1, len + 3, 0xFF7A0505);
        }

        // Salpicaduras en los bordes.
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(0.6F, 0.02F, 0.02F, 0.90F);
        int s = f_96544_ / 2;
        g.m_280411_(GoreScreens.SPLAT[2], -s / 3, f_96544_ - (s * 2 / 3), s, s, 0, 0, 256, 256, 256, 256);
        g.m_280411_(GoreScreens.SPLAT[4], f_96543_ - (s * 2 / 3), f_96544_ / 3, s, s, 0, 0, 256, 256, 256, 256);
        // Resets the tint so the text and buttons drawn afterwards are not tinted red.
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();

        // Título que tiembla.
        float shake = 1.2F + beat * 2.5F;
        g.m_280168_().m_85836_();
        // Jitters the title by up to half the shake amount in each direction every frame, so it
        // shakes harder on each beat.
        g.m_280168_().m_252880_(f_96543_ / 2F + (random.m_188501_() - .5F) * shake,
                40F + (random.m_188501_() - .5F) * shake, 0);
        float scale = 3.2F + beat * 0.25F;
        g.m_280168_().m_85841_(scale, scale, 1F);
        g.m_280653_(f_96547_, f_96539_, 0, 0, 0xFFE0E0);
        g.m_280168_().m_85849_();

        int y = 86;
        // Pregunta grande debajo del título.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(f_96543_ / 2F, y, 0);
        g.m_280168_().m_85841_(1.5F, 1.5F, 1F);
        // Wraps to the width limit divided by 1.5 because the text is drawn at 1.5 scale, so the
        // scaled lines still fit the on-screen limit.
        List<FormattedCharSequence> q = f_96547_.m_92923_(
                Component.m_237115_("zennozo.extreme.question"), (int) (Math.min(f_96543_ - 30, 420) / 1.5F));
        int qy = 0;
        for (FormattedCharSequence line : q) {
            g.m_280364_(f_96547_, line, 0, qy, 0xFFFFFF);
            qy += 11;
        }
        g.m_280168_().m_85849_();
        // qy is in unscaled units, so it is multiplied back by 1.5; two question lines give qy 22
        // and move y from 86 to 86+33+14 = 133.
        y += (int) (qy * 1.5F) + 14;

        for (String key : new String[]{"zennozo.extreme.line1", "zennozo.extreme.line2"}) {
            for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237115_(key), Math.min(f_96543_ - 40, 380))) {
                g.m_280364_(f_96547_, line, f_96543_ / 2, y, 0xE0A0A0);
                y += 11;
            }
            y += 4;
        }

        // Called last so the buttons draw on top of all the effects.
        super.m_88315_(g, mouseX, mouseY, partial);
    }
}
