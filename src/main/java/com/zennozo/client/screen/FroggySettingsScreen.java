/*
 * Builds the settings menu with cycle buttons for gore level, AI level and an invasion toggle,
 * plus buttons for the gore warning and Done. Gore changes go through choose, which sends a switch
 * to Extreme through the confirmation screen and otherwise applies the level at once. AI and
 * invasion changes are written straight to the shared config. The tick method keeps the gore
 * button in step with the stored client level, and the render method lays out the description
 * texts and places the AI and invasion buttons below them every frame.
 */
package com.zennozo.client.screen;

import com.zennozo.config.AiLevel;
import com.zennozo.config.FroggyClientConfig;
import com.zennozo.config.FroggyConfig;
import com.zennozo.config.GoreLevel;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;

/** Menú "Froggy Settings", todo construido en código. */
public class FroggySettingsScreen extends Screen {

    private final Screen parent;
    /**
     * Gore level last chosen here, starting from the stored client level.
     */
    private GoreLevel chosen;
    private CycleButton<GoreLevel> button;
    private CycleButton<AiLevel> aiButton;
    private CycleButton<Boolean> invasionButton;

    public FroggySettingsScreen(Screen parent) {
        super(Component.m_237115_("zennozo.settings.title"));
        this.parent = parent;
        this.chosen = FroggyClientConfig.gore();
    }

    @Override
    protected void m_7856_() {
        button = CycleButton.<GoreLevel>m_168894_(level -> GoreScreens.name(level).m_6881_()
                        .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(GoreScreens.color(level)))))
                .m_168961_(GoreLevel.values())
                .m_168948_(chosen)
                .m_168936_(f_96543_ / 2 - 110, 64, 220, 20, Component.m_237115_("zennozo.settings.gore"), (b, level) -> choose(level));
        m_142416_(button);

        // Opens the gore warning with firstTime false, so it has a back button and can be closed
        // with Escape.
        m_142416_(Button.m_253074_(Component.m_237115_("zennozo.settings.warning"),
                        b -> f_96541_.m_91152_(new GoreWarningScreen(this, false)))
                .m_252987_(f_96543_ / 2 - 110, 90, 220, 20).m_253136_());

        // Nivel de la IA.
        aiButton = CycleButton.<AiLevel>m_168894_(level -> Component.m_237115_(level.key())
                        .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(aiColor(level)))))
                .m_168961_(AiLevel.values())
                .m_168948_(FroggyConfig.ai())
                .m_168936_(f_96543_ / 2 - 110, 160, 220, 20, Component.m_237115_("zennozo.settings.ai"),
                        (b, level) -> FroggyConfig.setAi(level));
        m_142416_(aiButton);

        invasionButton = CycleButton.m_168916_(FroggyConfig.invasion())
                .m_168936_(f_96543_ / 2 - 110, 190, 220, 20, Component.m_237115_("zennozo.settings.invasion"),
                        (b, on) -> FroggyConfig.setInvasion(on));
        m_142416_(invasionButton);

        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 - 100, f_96544_ - 28, 200, 20).m_253136_());
    }

    private void choose(GoreLevel level) {
        // Confirmation is only asked when moving to Extreme from another level, not when Extreme
        // is already chosen.
        if (level == GoreLevel.EXTREME && chosen != GoreLevel.EXTREME) {
            f_96541_.m_91152_(new ExtremeWarningScreen(this, () -> {
                chosen = GoreLevel.EXTREME;
                GoreScreens.apply(chosen);
                // On confirm, the level is stored and this screen reopened; if the confirmation is
                // left instead, nothing is applied here.
                f_96541_.m_91152_(this);
            }));
            return;
        }
        chosen = level;
        // Saves the level on the client and also sends it to the server when the server has the
        // mod.
        GoreScreens.apply(level);
    }

    @Override
    public void m_86600_() {
        // Mantiene el botón al día con el nivel guardado en la configuración del cliente.
        GoreLevel now = FroggyClientConfig.gore();
        // Also puts the button back after an Extreme confirmation is left unconfirmed, since the
        // stored level then differs from the one the button shows.
        if (button != null && button.m_168883_() != now) {
            chosen = now;
            button.m_168892_(now);
        }
    }

    private static int aiColor(AiLevel level) {
        // Grey for the lowest level, greens growing stronger up to MAX, and red for REAL.
        return switch (level) {
            case MIN -> 0xB0B0B0;
            case MEDIO -> 0xC8E0A0;
            case ALTO -> 0x8CD25A;
            case EXTRA -> 0x5AC83C;
            case MAX -> 0x2EE02E;
            case REAL -> 0xE03030;
        };
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 20, 0xFFFFFF);
        g.m_280653_(f_96547_, Component.m_237115_("zennozo.settings.caution"), f_96543_ / 2, 40, 0xFF5050);

        int wrap = Math.min(f_96543_ - 40, 340);
        // Starts below the warning button, which ends at y 110.
        int y = 116;
        // Describes the stored client level rather than the chosen field.
        for (FormattedCharSequence line : f_96547_.m_92923_(GoreScreens.describe(FroggyClientConfig.gore()), wrap)) {
            g.m_280364_(f_96547_, line, f_96543_ / 2, y, 0xC8C8C8);
            y += 11;
        }
        // Descripción del nivel de IA elegido.
        if (aiButton != null) {
            aiButton.m_253211_(y + 6);
            // Leaves room for the 20-pixel-high AI button and some spacing before its description.
            y += 30;
            for (FormattedCharSequence line : f_96547_.m_92923_(
                    Component.m_237115_(aiButton.m_168883_().key() + ".desc"), wrap)) {
                // Stops before text reaches the area of the Done button, which sits at height
                // minus 28.
                if (y > f_96544_ - 40) break;
                g.m_280364_(f_96547_, line, f_96543_ / 2, y, 0xC8C8C8);
                y += 11;
            }
        }
        // The cap of height minus 54 makes this 20-high button end at height minus 34 at the
        // lowest, six pixels above Done.
        if (invasionButton != null) invasionButton.m_253211_(Math.min(y + 4, f_96544_ - 54));

        super.m_88315_(g, mouseX, mouseY, partial);
    }
}
