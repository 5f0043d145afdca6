/*
 * Drives the first-run gore warning, its EXTREME confirmation and the settings screen by finding
 * widgets by label and clicking them. It then checks the client config and, after
 * ModLoader.reloadConfigs, that each choice was saved.
 */
package com.zennozo.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.config.AiLevel;
import com.zennozo.config.FroggyClientConfig;
import com.zennozo.config.FroggyConfig;
import com.zennozo.config.GoreLevel;
import com.zennozo.player.GorePrefs;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J21 and J22: the first-run warning, EXTREME's confirmation, and the settings screen. */
class GoreScreensTest {
    @TempDir
    static Path game;

    private static Screen screen() {
        return Minecraft.m_91087_().f_91080_;
    }

    private static void click(String label) {
        AbstractWidget w = screen().findWidget(label);
        // The test fails both when no widget has the label and when click() reports false, as an
        // inactive button does.
        assertTrue(w != null && w.click(), label);
    }

    @Test
    void warningReplacesTitleUntilChosenAndExtremeAsksFirst() {
        StartExample.World w = StartExample.start(game);
        Minecraft mc = Minecraft.m_91087_();
        // On first run, setting the title screen shows the gore warning instead.
        mc.m_91152_(new TitleScreen());
        assertInstanceOf(GoreWarningScreen.class, screen());

        click("Extreme");
        assertInstanceOf(ExtremeWarningScreen.class, screen());
        assertFalse(screen().findWidget("Yes").click());   // not active for the first 40 ticks
        w.tick(40);
        click("Yes");
        assertInstanceOf(TitleScreen.class, screen());
        assertEquals(GoreLevel.EXTREME, FroggyClientConfig.gore());
        assertEquals(GoreLevel.EXTREME, GorePrefs.of(w.player()));   // sent to the server too

        // Once a level is chosen and the warning marked seen, the title screen is shown as is.
        mc.m_91152_(new TitleScreen());
        assertInstanceOf(TitleScreen.class, screen());
        // The choice and warningSeen must survive a reload, so they were written to the config,
        // not only held in memory.
        ModLoader.reloadConfigs();
        assertEquals(GoreLevel.EXTREME, FroggyClientConfig.gore());
        assertTrue(FroggyClientConfig.warningSeen());
    }

    @Test
    void settingsChangeAiAndInvasion() {
        StartExample.start(game);
        Minecraft.m_91087_().m_91152_(new FroggySettingsScreen(null));
        // Starting from ALTO with invasion off, one click on each button must give EXTRA and
        // invasion on, and both must still hold after the reload.
        assertEquals(AiLevel.ALTO, FroggyConfig.ai());
        assertFalse(FroggyConfig.invasion());
        click("AI");
        click("Invasion");
        assertEquals(AiLevel.EXTRA, FroggyConfig.ai());
        assertTrue(FroggyConfig.invasion());
        ModLoader.reloadConfigs();
        assertEquals(AiLevel.EXTRA, FroggyConfig.ai());
        assertTrue(FroggyConfig.invasion());
    }
}
