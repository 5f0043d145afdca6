/*
 * FroggyClientConfig ignores choose while its spec is not loaded, reporting HEAVY and no warning
 * seen, and keeps the choice once ModLoader.load has loaded the client config into the temporary
 * directory. A value set directly on GORE is lost on reload, while the one from choose stays and
 * warningSeen is set.
 */
package com.zennozo.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.ZennozoMod;

import java.nio.file.Path;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client config drops a choice until its spec loads, then keeps and saves it. */
class ClientConfigTest {
    @TempDir
    static Path game;

    @Test
    void choiceIsDroppedBeforeLoadAndKeptAfter() {
        // Before load, gore() still gives the HEAVY default after this call.
        FroggyClientConfig.choose(GoreLevel.LIGHT);
        assertEquals(GoreLevel.HEAVY, FroggyClientConfig.gore());
        assertFalse(FroggyClientConfig.warningSeen());

        ModLoader.load(ZennozoMod.class, Dist.CLIENT, game);
        assertTrue(FroggyClientConfig.SPEC.isLoaded());
        FroggyClientConfig.choose(GoreLevel.LIGHT);
        assertEquals(GoreLevel.LIGHT, FroggyClientConfig.gore());

        FroggyClientConfig.GORE.set(GoreLevel.OFF);   // unsaved: a restart reads the file again
        ModLoader.reloadConfigs();
        assertEquals(GoreLevel.LIGHT, FroggyClientConfig.gore());
        assertTrue(FroggyClientConfig.warningSeen());
    }
}
