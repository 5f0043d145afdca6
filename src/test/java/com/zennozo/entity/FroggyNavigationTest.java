/*
 * Builds small block layouts in the started world, then places the Froggy a few blocks east of the
 * player with her as its target. It checks the path it finds and how it moves along that path. The
 * gate test asks for a path before and after clearing the block above a gate, then ticks until he
 * is inside. The moat test switches the AI to REAL and restores ALTO in finally. The wall test
 * puts her on a pillar he can only climb.
 */
package com.zennozo.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.config.AiLevel;
import com.zennozo.config.FroggyConfig;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J15: FroggyNavigation's paths through gates, over lava (REAL), and straight up walls. */
class FroggyNavigationTest {
    @TempDir
    static Path game;

    /**
     * Sets every block in the box spanned by the two corners, both ends included.
     */
    static void fill(StartExample.World w, int x0, int y0, int z0, int x1, int y1, int z1, Block b) {
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1))) {
            w.level().m_7731_(p, b.m_49966_(), 3);
        }
    }

    /** The Froggy dx blocks east of her (at a block centre, standing at y), hunting her. */
    static ZennozoEntity hunt(StartExample.World w, int dx, int y) {
        w.player().m_6034_(0.5, y, 0.5);
        ZennozoEntity froggy = w.spawnFroggy(dx, 0);
        // Moved to the block centre at y 64 whatever y is, so only her height varies between
        // tests.
        froggy.m_6034_(dx + 0.5, 64, 0.5);
        froggy.m_6710_(w.player());
        return froggy;
    }

    @Test
    void pathGoesThroughAClosedGateOnlyWithRoomAboveAndHeWalksIt() {
        StartExample.World w = StartExample.start(game);
        fill(w, -4, 64, -4, 4, 66, 4, Blocks.f_50705_);   // a pen round her he cannot see over, a gate its way in
        // Hollowing the inner 7 × 7 leaves a one-block ring at x and z ±4, three blocks tall.
        fill(w, -3, 64, -3, 3, 66, 3, Blocks.f_50016_);
        BlockPos gate = new BlockPos(4, 64, 2);              // off the line between them
        w.level().m_7731_(gate, Blocks.f_50192_.m_49966_().m_61124_(FenceGateBlock.f_54117_, Direction.EAST), 3);
        // With this block above the gate, the path check below fails; it passes once the block is
        // cleared.
        w.level().m_7731_(gate.m_7494_(), Blocks.f_50705_.m_49966_(), 3);
        ZennozoEntity froggy = hunt(w, 6, 64);
        w.tick(2);
        froggy.m_21573_().m_26573_();
        assertFalse(froggy.m_21573_().m_6570_(w.player(), 0).m_77403_());

        w.level().m_7731_(gate.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
        froggy.m_21573_().m_26573_();
        assertTrue(froggy.m_21573_().m_6570_(w.player(), 0).m_77403_(), "the gate counts as a door");
        // Ticks up to 60 times, stopping once his x is below 3, past the ring at x = 4.
        for (int i = 0; i < 60 && froggy.m_20185_() > 3; i++) w.tick(1);
        BlockState g = w.level().m_8055_(gate);   // opened, or broken by the door goal
        assertTrue(froggy.m_20185_() < 3 && (g.m_60795_() || g.m_61143_(FenceGateBlock.f_53341_)));
    }

    @Test
    void atRealHeCrossesALavaMoatToHerIslandAndLives() {
        StartExample.World w = StartExample.start(game);
        FroggyConfig.setAi(AiLevel.REAL);
        try {
            // An 11 × 11 moat three blocks deep, with a 3 × 3 island of another block at her feet.
            fill(w, -5, 61, -5, 5, 63, 5, Blocks.f_49991_);
            fill(w, -1, 61, -1, 1, 63, 1, Blocks.f_50069_);
            ZennozoEntity froggy = hunt(w, 6, 64);
            boolean walked = false;
            // Stops after 200 ticks, or once lava walking has been seen and has ended.
            for (int i = 0; i < 200 && (!walked || froggy.isLavaWalking()); i++) {
                w.tick(1);
                // walked is set only on a tick where he is lava walking and m_20077_ also holds.
                walked |= froggy.isLavaWalking() && froggy.m_20077_();
            }
            // Lava walking lasts until he is out on her island, and the lava never burnt him.
            assertTrue(walked && froggy.m_20185_() < 2 && froggy.m_21223_() == froggy.m_21233_(), "at " + froggy.m_20182_());
        } finally {
            // FroggyConfig outlasts the test, and the settings test expects ALTO at start.
            FroggyConfig.setAi(AiLevel.ALTO);
        }
    }

    @Test
    void withNoPathUpHeClimbsTheWallStraightToHer() {
        StartExample.World w = StartExample.start(game);
        // A 3 × 3 pillar from y 64 to 68, with her standing on top at y 69.
        fill(w, -1, 64, -1, 1, 68, 1, Blocks.f_50069_);
        ZennozoEntity froggy = hunt(w, 8, 69);
        boolean climbed = false;
        for (int i = 0; i < 100 && froggy.m_20186_() < 69; i++) {
            w.tick(1);
            // Any single tick of climbing counts; the loop ends once he reaches y 69 or after 100
            // ticks.
            climbed |= froggy.isClimbing();
        }
        assertTrue(climbed && froggy.m_20186_() >= 69, "up: " + froggy.m_20182_());
    }
}
