/*
 * Checks that a weakened Froggy at AI level REAL runs from the player instead of fighting. He must
 * end up hiding at least 24 blocks away with no target. He must also pick a dark roofed hideout
 * over a lit one. weakFroggy prepares the shared setup, roofedCow builds the candidate hideouts,
 * and said scans the level's recorded sounds for a voice line.
 */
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

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J10: at AI level REAL and low health he flees from her to a hideout and keeps away. */
class RetreatTest {
    @TempDir
    static Path game;

    /**
     * Matches by identity against the sound ModSounds.VOICE holds for the line, so only that exact
     * registered sound counts, whenever it was played in this world.
     */
    static boolean said(StartExample.World w, VoiceSituation line) {
        return w.level().sounds().stream().anyMatch(s -> s.sound() == ModSounds.VOICE.get(line).get());
    }

    /** A Froggy at AI level REAL and low health, 8 blocks east of her. */
    static ZennozoEntity weakFroggy(StartExample.World w) {
        FroggyConfig.setAi(AiLevel.REAL);
        ZennozoEntity froggy = w.spawnFroggy(70, 0);
        froggy.m_21153_(30.0F);
        w.tick(260);                                  // his roar into phase 2 and its frenzy pass far from her
        // Her x is his minus 8 on the same z, which is what puts him 8 blocks east of her; it is
        // done only after the 260-tick wait.
        w.player().m_6021_(froggy.m_20185_() - 8.0, 64, froggy.m_20189_());
        return froggy;
    }

    /** A cow dx, dz blocks from her with a roof block three above it. */
    static Cow roofedCow(StartExample.World w, double dx, double dz) {
        Cow cow = EntityType.f_20557_.m_20615_(w.level());
        cow.m_6034_(w.player().m_20185_() + dx, 64, w.player().m_20189_() + dz);
        w.level().m_7967_(cow);
        w.level().m_7731_(cow.m_20183_().m_6630_(3), Blocks.f_50705_.m_49966_(), 3);
        return cow;
    }

    @Test
    void atRealAndLowHealthHeFleesAndHides() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer alex = w.player();
        ZennozoEntity froggy = weakFroggy(w);
        alex.m_5706_(froggy);                         // she hits him: he flees, not fights
        w.tick(20);
        assertTrue(said(w, VoiceSituation.RETREAT));
        assertTrue(froggy.m_20270_(alex) > 10.0F);   // running, not fighting
        // Ticks one at a time for at most 400 ticks and stops as soon as he reports hiding from
        // her, so a Froggy that never hides fails the assertion below instead of looping.
        for (int i = 0; i < 400 && !froggy.hidingFrom(alex); i++) w.tick(1);
        assertTrue(froggy.hidingFrom(alex) && froggy.m_20270_(alex) >= 24.0F);
        // Another 200 ticks in hiding: by then he must have dropped his target and spoken the
        // HIDING line.
        w.tick(200);
        assertNull(froggy.m_5448_());
        assertTrue(said(w, VoiceSituation.HIDING));
    }

    @Test
    void heFleesToTheDarkHideoutNotTheLitOne() {
        StartExample.World w = StartExample.start(game);
        ZennozoEntity froggy = weakFroggy(w);
        Cow lit = roofedCow(w, 48, 10), dark = roofedCow(w, 48, -8);   // the lit one farther: only the dark draws him
        // Only the cow named lit gets a block set beside it; the dark one is left as it is.
        w.level().m_7731_(lit.m_20183_().m_122029_(), Blocks.f_50081_.m_49966_(), 3);
        w.player().m_5706_(froggy);
        // Five ticks after the blow he has chosen a path, and its end is read at once.
        w.tick(5);
        BlockPos to = froggy.m_21573_().m_26570_().m_77406_();   // where he runs to
        // The end must lie near the dark cow and well away from the lit one; a failing run prints
        // where it was.
        assertTrue(to.m_123331_(dark.m_20183_()) < 4 && to.m_123331_(lit.m_20183_()) > 100, "to " + to);
    }
}
