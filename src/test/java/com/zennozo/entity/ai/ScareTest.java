/*
 * Checks both scares on the server side: the jump scare at AI level ALTO and the far scare at
 * REAL. The jump scare is scheduled on the first meeting and starts once the player has looked
 * away. The far scare plays footsteps, an ambient sound and his FOUND voice from behind her before
 * he leaves. startJumpScare swings the player's client camera toward him and away until the scare
 * begins, then hands the Froggy back mid-scare. study reads the PreyStudy kept for the player in
 * the world data, and its jumpscareAt is both read and rewritten by the tests.
 */
package com.zennozo.entity.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.brain.PreyStudy;
import com.zennozo.config.AiLevel;
import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.entity.voice.VoiceSituation;
import com.zennozo.init.ModSounds;
import com.zennozo.network.ClientShakeHandler;
import com.zennozo.world.FroggyWorldData;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J11 (server half): the jump scare; J12: the far scare. She looks south, he comes from the north. */
class ScareTest {
    @TempDir
    static Path game;

    /**
     * Fetched afresh from the world data on every call, so a value written into jumpscareAt lands
     * in the same study the scare logic reads.
     */
    private static PreyStudy study(StartExample.World w) {
        ServerPlayer p = w.player();
        return FroggyWorldData.get(w.level()).brain.memory(p.m_20148_(), p.m_6302_()).study;
    }

    /** A due scare starts once she has not seen him for 30 ticks (and the 40% roll allows). */
    private static ZennozoEntity startJumpScare(StartExample.World w) {
        FroggyConfig.setAi(AiLevel.ALTO);
        LocalPlayer me = Minecraft.m_91087_().f_91074_;
        ZennozoEntity froggy = w.spawnFroggy(0, -24);
        // Waits up to 100 ticks for him to take a target, then two more so the first meeting has
        // been handled.
        for (int i = 0; i < 100 && froggy.m_5448_() == null; i++) w.tick(1);
        w.tick(2);
        assertTrue(study(w).jumpscareAt > w.level().m_46467_() + 23_000);   // first meeting: scheduled
        // Setting jumpscareAt to 1 makes the scare due at once, since every later game time is
        // past it.
        study(w).jumpscareAt = 1;
        // Up to 20 tries, because the 40% roll can fail any one of them. Each try puts him back at
        // the spawn point, lets her face him for 6 ticks, then turns her away and waits up to 36
        // ticks, more than the 30 unseen ticks the scare needs.
        for (int a = 0; a < 20 && !froggy.m_20145_(); a++) {
            froggy.m_6021_(0.5, 64, -24);
            me.m_146922_(180F);   // she sees him ...
            w.tick(6);
            me.m_146922_(0F);     // ... and turns away
            for (int i = 0; i < 36 && !froggy.m_20145_(); i++) w.tick(1);
        }
        assertTrue(froggy.m_20145_());
        return froggy;
    }

    private static boolean played(Level level, VoiceSituation line) {
        return level.sounds().stream().anyMatch(s -> s.sound() == ModSounds.VOICE.get(line).get());
    }

    @Test
    void jumpScareGoesGoneSpeaksStrikesAndTurnsHerCamera() {
        StartExample.World w = StartExample.start(game);
        ZennozoEntity froggy = startJumpScare(w);
        // Starting the scare reschedules it, so the value just set to 1 now lies more than 71,000
        // ticks ahead.
        assertTrue(study(w).jumpscareAt > w.level().m_46467_() + 71_000);   // the next one is put off
        w.tick(2);
        assertTrue(w.player().m_21023_(MobEffects.f_216964_));
        // Waits up to 300 ticks for TAUNT; by then he must have spoken SEE_YOU, be visible again
        // and have put the client into its cinematic shake.
        for (int i = 0; i < 300 && froggy.getFroggyState() != FroggyState.TAUNT; i++) w.tick(1);
        assertTrue(played(w.level(), VoiceSituation.SEE_YOU));
        assertFalse(froggy.m_20145_());
        assertTrue(ClientShakeHandler.isCinematic());
        // Twenty ticks after the taunt he must be in SMASH and the blow must have hurt her.
        w.tick(20);
        assertEquals(FroggyState.SMASH, froggy.getFroggyState());
        assertTrue(w.player().m_21223_() < 20F);
    }

    @Test
    void theFightEndingEndsTheJumpScare() {
        StartExample.World w = StartExample.start(game);
        ZennozoEntity froggy = startJumpScare(w);
        w.tick(3);
        // Switching her to creative ends the fight, and with it the scare; two ticks later neither
        // flag checked on him may remain set.
        w.player().m_143403_(GameType.CREATIVE);
        w.tick(2);
        assertFalse(froggy.m_20145_() || froggy.m_20067_());
    }

    @Test
    void farScareMakesItsNoisesFromBehindAndVanishes() {
        StartExample.World w = StartExample.start(game);
        FroggyConfig.setAi(AiLevel.REAL);
        ZennozoEntity froggy = null;
        // Past FarScare.FAR the scare starts on a coin toss; a new Froggy gets a new toss.
        for (int a = 0; a < 20 && (froggy == null || !froggy.isMuted()); a++) {
            if (froggy != null) froggy.m_146870_();
            froggy = w.spawnFroggy(0, -44);
            for (int i = 0; i < 100 && froggy.m_5448_() == null; i++) w.tick(1);
            w.tick(2);
        }
        assertTrue(froggy.isMuted());
        // Waits up to 600 ticks for FOUND, the last of the four noises.
        for (int i = 0; i < 600 && !played(w.level(), VoiceSituation.FOUND); i++) w.tick(1);
        // The fourth noise is his voice, from behind her; the footsteps and the ribbit came first.
        assertTrue(played(w.level(), VoiceSituation.FOUND));
        // When he speaks he must be north of her, past z -3, and within 14 blocks.
        assertTrue(froggy.m_20189_() < -3 && froggy.m_20270_(w.player()) < 14);
        assertTrue(w.level().sounds().stream().anyMatch(s -> s.sound() == ModSounds.AMBIENT.get()));
        // Footsteps are counted by sound names ending in step, and at least six must have played.
        assertTrue(w.level().sounds().stream().filter(s -> s.sound().m_11660_().toString().endsWith("step")).count() >= 6);
        // 100 ticks after the voice he must be more than 16 blocks away.
        w.tick(100);
        assertTrue(froggy.m_20270_(w.player()) > 16);
    }
}
