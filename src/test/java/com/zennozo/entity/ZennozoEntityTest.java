/*
 * Drives one Froggy through a started world to check his spawn values, his hunt and what he
 * remembers. The first test writes his learned tactic, truce, departure countdown and health into
 * a CompoundTag, builds a fresh entity from the ZENNOZO type, loads the tag into it and checks
 * that each value survived. The second test checks that hiding from a player outlasts her hitting
 * him and ends only once the game clock moves on. StartExample.start gives each test its world,
 * w.tick advances it, and the static temp directory is the same for both tests of the class.
 */
package com.zennozo.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.init.ModEntityTypes;

import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J1 and the rules of his target: the Froggy spawns, hunts, and keeps what he learned across a reload. */
class ZennozoEntityTest {
    @TempDir
    static Path game;

    @Test
    void spawnsHuntsAndKeepsHisStateThroughSaveAndLoad() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer alex = w.player();
        ZennozoEntity froggy = w.spawnFroggy(10, 0);
        assertEquals(100.0F, froggy.m_21223_());
        assertEquals(8.0, froggy.m_21133_(Attributes.f_22281_));
        assertInstanceOf(FroggyNavigation.class, froggy.m_21573_());
        w.tick(40);
        assertSame(alex, froggy.m_5448_());
        // He was spawned 10 east of her, so after 40 ticks he must stand less than 8 east of her
        // x.
        assertTrue(froggy.m_20185_() < alex.m_20185_() + 8.0);   // closing in

        froggy.recordTactic(alex, "pounce", true);
        froggy.finishMock(alex);                                   // spares her for a while
        // No tick runs between here and the reload, so all 100 ticks of the countdown go into the
        // tag.
        froggy.leaveAfterWin(100);
        froggy.m_21153_(60.0F);
        CompoundTag tag = froggy.m_20240_(new CompoundTag());
        froggy.m_146870_();
        ZennozoEntity loaded = ModEntityTypes.ZENNOZO.get().m_20615_(w.level());
        loaded.m_20258_(tag);
        w.level().m_7967_(loaded);
        // One recorded success lifts pounce from the 0.5 an untried tactic reads to 0.65; arc was
        // never recorded and stays at 0.5.
        assertEquals(0.65, loaded.tacticChance(alex, "pounce"), 1.0E-9);
        assertEquals(0.5, loaded.tacticChance(alex, "arc"));
        assertTrue(loaded.underTruce(alex));
        assertEquals(60.0F, loaded.m_21223_());
        // For 99 ticks after the reload he is still there and, under the truce, targets no one;
        // the 100th tick ends the countdown.
        w.tick(99);
        assertTrue(loaded.m_6084_());
        assertNull(loaded.m_5448_());
        w.tick(1);
        assertTrue(loaded.m_213877_());                            // gone after his win
    }

    @Test
    void aPlayerHeHidesFromIsNeitherKeptNorTakenBackWhenSheHits() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer alex = w.player();
        ZennozoEntity froggy = w.spawnFroggy(12, 0);
        w.tick(40);
        assertSame(alex, froggy.m_5448_());
        froggy.retreatedFrom(alex);
        w.tick(2);
        assertNull(froggy.m_5448_());
        alex.m_6021_(froggy.m_20185_() - 2.0, 64, froggy.m_20189_());
        alex.m_5706_(froggy);
        w.tick(20);
        assertNull(froggy.m_5448_());
        assertSame(alex, froggy.m_21188_());

        // Moving the game time 1200 ahead ends the hiding, so the test does not have to tick that
        // long.
        w.level().setGameTime(w.level().m_46467_() + 1200);   // the hiding is over
        w.tick(40);
        assertSame(alex, froggy.m_5448_());
    }
}
