package com.zennozo.entity.ai;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.config.AiLevel;
import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.entity.voice.VoiceSituation;
import com.zennozo.init.ModSounds;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J10: at AI level REAL and low health he flees from her to a hideout and keeps away. */
class RetreatTest {
    @TempDir
    static Path game;

    static boolean said(StartExample.World w, VoiceSituation line) {
        return w.level().sounds().stream().anyMatch(s -> s.sound() == ModSounds.VOICE.get(line).get());
    }

    @Test
    void atRealAndLowHealthHeFleesAndHides() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer alex = w.player();
        FroggyConfig.setAi(AiLevel.REAL);
        ZennozoEntity froggy = w.spawnFroggy(70, 0);
        froggy.m_21153_(30.0F);
        w.tick(260);                                  // his roar into phase 2 and its frenzy pass far from her
        alex.m_6021_(froggy.m_20185_() - 8.0, 64, froggy.m_20189_());
        alex.m_5706_(froggy);                         // she hits him: he flees, not fights
        w.tick(20);
        assertTrue(said(w, VoiceSituation.RETREAT));
        assertTrue(froggy.m_20270_(alex) > 10.0F);   // running, not fighting
        for (int i = 0; i < 400 && !froggy.hidingFrom(alex); i++) w.tick(1);
        assertTrue(froggy.hidingFrom(alex) && froggy.m_20270_(alex) >= 24.0F);
        w.tick(200);
        assertNull(froggy.m_5448_());
        assertTrue(said(w, VoiceSituation.HIDING));
    }
}
