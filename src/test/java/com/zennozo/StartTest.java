/*
 * Starts the host in a temporary game directory and checks in one pass that both config specs are
 * loaded, that the sound and particle ids sit under the mod namespace, and that the config screen
 * handler builds the mod's settings screen. It then checks that a spawned Froggy ticks forty times
 * and is still there.
 */
package com.zennozo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.client.screen.FroggySettingsScreen;
import com.zennozo.config.FroggyClientConfig;
import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.init.ModParticles;
import com.zennozo.init.ModSounds;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.ConfigScreenHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J0: the host loads the mod and a world with a player and a Froggy runs. */
class StartTest {
    /**
     * Static, so JUnit creates one directory for the whole class and StartExample.start builds the
     * game inside it.
     */
    @TempDir
    static Path game;

    @Test
    void loadsRegistersAndTicks() {
        StartExample.World w = StartExample.start(game);
        assertTrue(FroggyClientConfig.SPEC.isLoaded() && FroggyConfig.SPEC.isLoaded());
        assertEquals("zennozo:zennozo.finisher", ModSounds.FINISHER.getId().toString());
        assertEquals("zennozo:blood", ModParticles.BLOOD.getId().toString());
        assertInstanceOf(FroggySettingsScreen.class,
                ConfigScreenHandler.createScreen(Minecraft.m_91087_(), null).orElseThrow());

        ZennozoEntity froggy = w.spawnFroggy(10, 0);
        int before = froggy.f_19797_;
        w.tick(40);
        // Exactly 40 more shows that every world tick reached him, with none skipped or doubled.
        assertEquals(before + 40, froggy.f_19797_);
        assertTrue(froggy.m_6084_() && !froggy.m_213877_());
    }
}
