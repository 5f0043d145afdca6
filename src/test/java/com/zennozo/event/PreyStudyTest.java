/*
 * Checks how PreyStudy learns the player's places. Block uses and underground mining become
 * weighted places by kind. Nearby visits merge, weights decay with time, and the list is capped.
 * stakeout picks a heavy, recently seen place that is far enough from her. describe turns places
 * into kind@pos=weight text so whole lists compare as one string. The first two tests go through
 * the game's handlers and the world data, and the first also reloads the save with a second
 * server; the last drives a PreyStudy directly with explicit game times.
 */
package com.zennozo.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zennozo.StartExample;
import com.zennozo.brain.PreyStudy;
import com.zennozo.brain.PreyStudy.Kind;
import com.zennozo.config.AiLevel;
import com.zennozo.config.FroggyConfig;
import com.zennozo.world.FroggyWorldData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J16: where she works, stores, sleeps and mines is learned and kept with the world; the rules of it. */
class PreyStudyTest {
    @TempDir
    static Path game;

    /**
     * The order follows the places list, so the expected strings also fix the order in which
     * places were first recorded.
     */
    private static String describe(Iterable<PreyStudy.Place> places) {
        List<String> out = new ArrayList<>();
        for (PreyStudy.Place p : places) out.add(p.kind + "@" + p.pos.m_123344_() + "=" + p.weight);
        return String.join(" ", out);
    }

    @Test
    void usesAndMiningAreRecordedAndSurviveSaveAndLoad() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer p = w.player();
        w.level().m_46597_(new BlockPos(3, 64, 0), Blocks.f_50094_.m_49966_());
        w.level().m_46597_(new BlockPos(4, 64, 1), Blocks.f_50091_.m_49966_());
        w.level().m_46597_(new BlockPos(30, 64, 0), Blocks.f_50087_.m_49966_());
        // The bed foot faces east, so its head is at x 61, which is where the BED place is kept.
        w.level().m_46597_(new BlockPos(60, 64, 0), Blocks.f_50028_.m_49966_()
                .m_61124_(BedBlock.f_54117_, Direction.EAST).m_61124_(BedBlock.f_49440_, BedPart.FOOT));
        p.useItemOn(new BlockPos(3, 64, 0), InteractionHand.MAIN_HAND);
        p.useItemOn(new BlockPos(4, 64, 1), InteractionHand.MAIN_HAND);   // same work place
        p.useItemOn(new BlockPos(30, 64, 0), InteractionHand.OFF_HAND);   // counted once: main hand only
        p.useItemOn(new BlockPos(30, 64, 0), InteractionHand.MAIN_HAND);
        p.useItemOn(new BlockPos(60, 64, 0), InteractionHand.MAIN_HAND);  // the foot: kept at the head
        p.useItemOn(new BlockPos(0, 63, 0), InteractionHand.MAIN_HAND);   // grass: nothing
        p.breakBlock(new BlockPos(1, 63, 0));                              // on the surface: no mine
        p.m_6034_(0, 30, 100);
        p.breakBlock(new BlockPos(1, 30, 100));                            // underground: weighs 2
        w.tick(1);

        // WORK weighs 2 from two merged uses, STORAGE 1 since the off-hand use is skipped, and
        // MINE 2 from one underground break.
        String expected = "WORK@3, 64, 0=2.0 STORAGE@30, 64, 0=1.0 BED@61, 64, 0=1.0 MINE@0, 30, 100=2.0";
        assertEquals(expected, describe(FroggyWorldData.get(w.level()).brain.memory(p.m_20148_(), "Alex").study.places));
        // A second server over the same game directory reads the saved world and must produce the
        // identical list.
        MinecraftServer second = new MinecraftServer(game);
        assertEquals(expected, describe(FroggyWorldData.get(second).brain.memory(p.m_20148_(), "Alex").study.places));
    }

    @Test
    void onlyALevelWithTheBrainLearnsHerPlaces() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer bob = w.server().m_6846_().join("Bob");
        BlockPos chest = new BlockPos(3, 64, 0);
        w.level().m_46597_(chest, Blocks.f_50087_.m_49966_());
        // Six uses are made, three at each level, and only three are counted, so exactly one of
        // these two levels learns.
        for (AiLevel level : new AiLevel[] {AiLevel.MIN, AiLevel.MEDIO}) {
            FroggyConfig.setAi(level);
            for (int i = 0; i < 3; i++) bob.useItemOn(chest, InteractionHand.MAIN_HAND);
        }
        assertEquals("STORAGE@3, 64, 0=3.0", describe(FroggyWorldData.get(w.level()).brain.memory(bob.m_20148_(), "Bob").study.places));
    }

    @Test
    void visitsMergeWeighAndDecayAndTheStakeoutTakesAFrequentedPlaceAwayFromHer() {
        PreyStudy s = new PreyStudy();
        String ow = "minecraft:overworld";
        s.visit(Kind.STORAGE, new BlockPos(0, 64, 0), ow, 0, false);
        s.visit(Kind.STORAGE, new BlockPos(4, 64, 0), ow, 0, false);      // 4 away: same chest place
        s.visit(Kind.STORAGE, new BlockPos(5, 64, 0), ow, 0, false);      // 5 away: another
        s.visit(Kind.BED, new BlockPos(0, 64, 0), ow, 0, false);          // other kind: another
        // The same spot in the Nether is kept apart from the overworld place.
        s.visit(Kind.STORAGE, new BlockPos(0, 64, 0), "minecraft:the_nether", 0, false);
        // Each mine visit adds 2. The first gives 2; 72,000 ticks later that is halved to 1 before
        // the second visit adds 2, giving 3.
        s.visit(Kind.MINE, new BlockPos(0, 20, 0), ow, 0, true);
        s.visit(Kind.MINE, new BlockPos(16, 20, 0), ow, 72_000, true);     // mines wander: 16 is the same
        assertEquals("STORAGE@0, 64, 0=2.0 STORAGE@5, 64, 0=1.0 BED@0, 64, 0=1.0 STORAGE@0, 64, 0=1.0 "
                + "MINE@0, 20, 0=3.0", describe(s.places));                // 2 halved in 3 days, + 2

        s.visit(Kind.STORAGE, new BlockPos(0, 64, 0), ow, 72_000, false);  // 2 halved + 1 = 2: too light
        PreyStudy.Place mine = s.places.get(4);
        // From 100 blocks away the mine, at 3, outweighs the storage at 2 and becomes the
        // stakeout.
        assertSame(mine, s.stakeout(ow, new BlockPos(100, 64, 0), 72_000));
        assertNull(s.stakeout(ow, new BlockPos(10, 20, 0), 72_000));        // she is at it: too close
        assertNull(s.stakeout("minecraft:the_nether", new BlockPos(100, 64, 0), 72_000));
        assertNull(s.stakeout(ow, new BlockPos(100, 64, 0), 72_000 + 120_001)); // not seen in five days
        s.visit(Kind.STORAGE, new BlockPos(1, 64, 0), ow, 72_000, false);
        s.visit(Kind.STORAGE, new BlockPos(0, 64, 1), ow, 72_000, false);  // 4 now outweighs the mine
        // Both new visits merged into the first storage place, so it is now the stakeout.
        assertSame(s.places.get(0), s.stakeout(ow, new BlockPos(100, 64, 0), 72_000));

        // Beds 10 blocks apart never merge, so 40 new places of weight 1 join the 5 already there;
        // of those 45, only 32 remain.
        for (int i = 0; i < 40; i++) s.visit(Kind.BED, new BlockPos(100 + 10 * i, 64, 0), ow, 80_000, false);
        assertEquals(32, s.places.size());                                 // the lightest, oldest go first
        // The heavy storage and the mine survive the trimming and stay at the front.
        assertEquals(Kind.STORAGE, s.places.get(0).kind);
        assertEquals(Kind.MINE, s.places.get(1).kind);
    }
}
