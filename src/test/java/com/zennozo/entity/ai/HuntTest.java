/*
 * Checks how FroggyCombatGoal, and at AiLevel.REAL also RealTactics, pursue and hurt a player at
 * each AI level. Each test first sets the level through FroggyConfig, because that setting carries
 * over between tests. chaseOffset runs a short chase from in front of her while she moves east and
 * measures how far east of her his fresh path ends, which tells straight, leading and flanking
 * chases apart. moved counts the approach tactics whose score differs from the untried 0.5.
 */
package com.zennozo.entity.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.config.AiLevel;
import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.player.PlayerSight;

import java.nio.file.Path;
import java.util.EnumSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J2: FroggyCombatGoal chases and hurts her; at REAL, RealTactics scores its approach and jumps arcs. */
class HuntTest {
    @TempDir
    static Path game;

    private static final String[] APPROACHES = {"chegada_announce", "chegada_silent", "chegada_rush"};

    @Test
    void chasesAndHurtsHerWithAMove() {
        StartExample.World w = StartExample.start(game);
        FroggyConfig.setAi(AiLevel.ALTO);
        ZennozoEntity froggy = w.spawnFroggy(8, 0);
        Set<FroggyState> seen = EnumSet.noneOf(FroggyState.class);
        // The loop runs until her health drops below 20 or 200 ticks pass.
        for (int i = 0; i < 200 && w.player().m_21223_() == 20F; i++) {
            w.tick(1);
            seen.add(froggy.getFroggyState());
        }
        assertTrue(w.player().m_21223_() < 20F);
        // He must have been seen in CHASE and in at least one state that counts as a combat
        // action.
        assertTrue(seen.contains(FroggyState.CHASE) && seen.stream().anyMatch(FroggyState::isCombatAction), seen.toString());
    }

    @Test
    void realScoresTheApproachItPicked() {
        StartExample.World w = StartExample.start(game);
        FroggyConfig.setAi(AiLevel.REAL);
        ServerPlayer p = w.player();
        // Behind her (she looks south), far enough that she goes 60 ticks without seeing him.
        ZennozoEntity froggy = w.spawnFroggy(0, -30);
        // The loop stops as soon as any approach is scored; starting 30 blocks behind her keeps
        // him out of her sight long enough to come in unseen.
        for (int i = 0; i < 400 && moved(froggy, p) == 0; i++) w.tick(1);
        assertTrue(PlayerSight.reporting(p));
        // Exactly one of the three approaches moved off 0.5, so only the approach he used was
        // scored.
        assertEquals(1, moved(froggy, p));
    }

    private static int moved(ZennozoEntity froggy, ServerPlayer p) {
        int n = 0;
        for (String key : APPROACHES) if (froggy.tacticChance(p, key) != 0.5) n++;
        return n;
    }

    @Test
    void realJumpsAnArcOntoHerLedge() {
        StartExample.World w = StartExample.start(game);
        FroggyConfig.setAi(AiLevel.REAL);
        // A floating 3x3 ledge, its top 3 blocks over the grass: no path and no wall to climb.
        for (int x = -1; x <= 1; x++) {
            // Stone at y 66 puts the ledge's top at 67 with air below it, and she stands on that
            // top.
            for (int z = -1; z <= 1; z++) w.level().m_7731_(new BlockPos(x, 66, z), Blocks.f_50069_.m_49966_(), 3);
        }
        w.player().m_6034_(0.5, 67, 0.5);
        ZennozoEntity froggy = w.spawnFroggy(9, 0);
        // He is moved onto the block center at x 9.5 after spawning, so every run starts its jump
        // from the same point.
        froggy.m_6034_(9.5, 64, 0.5);
        double top = 0;
        for (int i = 0; i < 200 && w.player().m_21223_() == 20F; i++) {
            w.tick(1);
            top = Math.max(top, froggy.m_20186_());
        }
        // With no path up, only a jump can take his y to 67, the ledge's top.
        assertTrue(top >= 67.0, "highest " + top);
        assertTrue(w.player().m_21223_() < 20F);
    }

    @Test
    void fromMedioHeHeadsWhereSheIsRunning() {
        // At MIN, with her running 0.25 a tick, the path ends within 1 block of her x.
        assertEquals(0.0, chaseOffset(AiLevel.MIN, 0.25), 1.0);   // straight at her
        double ahead = chaseOffset(AiLevel.MEDIO, 0.25);
        // At MEDIO he leads her, aiming more than 4 blocks east of where she is.
        assertTrue(ahead > 4.0, "ahead " + ahead);
    }

    @Test
    void fromAltoHeComesAtHerSideWhileSheWatchesHim() {
        // With her standing still, MEDIO heads straight at her, while ALTO swings more than 4
        // blocks to one side.
        assertEquals(0.0, chaseOffset(AiLevel.MEDIO, 0.0), 1.0);   // at her
        double side = Math.abs(chaseOffset(AiLevel.ALTO, 0.0));
        assertTrue(side > 4.0, "side " + side);
    }

    /**
     * How far east of her his new path heads after 30 ticks of chasing her from 16 blocks in front
     * of her (she looks south, at him), she running east at {@code run} blocks a tick.
     */
    private static double chaseOffset(AiLevel level, double run) {
        StartExample.World w = StartExample.start(game);
        FroggyConfig.setAi(level);
        ServerPlayer p = w.player();
        ZennozoEntity froggy = w.spawnFroggy(0, 16);
        // 31 ticks run (i from 0 to 30), and each one sets her speed east again.
        for (int i = 0; i <= 30; i++) {
            // The last tick he paths anew, from where she is then.
            if (i == 30) froggy.m_21573_().m_26573_();
            p.m_20256_(new Vec3(run, 0, 0));
            w.tick(1);
        }
        BlockPos to = froggy.m_21573_().m_26570_().m_77406_();
        // The path's end node, turned into a Vec3 with m_82539_, minus her x.
        return Vec3.m_82539_(to).f_82479_ - p.m_20185_();
    }

    @Test
    void theRulesOfTheMoves() {
        StartExample.World w = StartExample.start(game);
        FroggyConfig.setAi(AiLevel.REAL);
        ZennozoEntity froggy = w.spawnFroggy(2, 0);
        // RealTactics is built by hand around a new FroggyCombatGoal so that its rules can be
        // queried without a chase; horizontalFactor(3) below sums 1 + 0.546 + 0.49686 = 2.04286.
        RealTactics tactics = new RealTactics(froggy, new FroggyCombatGoal(froggy));
        assertFalse(tactics.allows(FroggyState.SKY_DROP, 0.0));
        assertFalse(tactics.allows(FroggyState.SMASH, -0.1));
        // SKY_DROP is refused at 0.0 and SMASH at -0.1, while BITE at -0.1 and PIN_HOLD at 0.0 are
        // allowed.
        assertTrue(tactics.allows(FroggyState.BITE, -0.1) && tactics.allows(FroggyState.PIN_HOLD, 0.0));
        // The reach of a jump follows the flight: 1 the launch tick, 0.546 the next, 0.91 after.
        assertEquals(1.0 + 0.546 + 0.546 * 0.91, FroggyCombatGoal.horizontalFactor(3), 1e-9);

        // A creative player is no prey: he stands by.
        w.player().m_143403_(GameType.CREATIVE);
        // After 100 ticks beside a creative player, her health is still 20 and his state at the
        // end is not a combat action.
        w.tick(100);
        assertEquals(20F, w.player().m_21223_());
        assertFalse(froggy.getFroggyState().isCombatAction());
    }
}
