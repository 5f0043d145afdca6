/*
 * Checks two REAL-level plans tied to a chest the player has used: raiding the villagers near it
 * while she is far away, and lying in wait at it. Each test starts a world in its own subdirectory
 * of the shared temp directory, so one test's chest and blocks do not carry into the next. After
 * she uses the chest, the tests tick for up to tens of thousands of ticks until isMassacring,
 * isStakingOut or CEILING_HANG shows the plan has begun, then check the outcome.
 */
package com.zennozo.entity.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.config.AiLevel;
import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J8 and J9: at REAL he raids the village she lives in while she is away, and waits at her place. */
class MassacreStakeoutTest {
    @TempDir
    static Path game;

    @Test
    void raidsHerVillageWhileSheIsAwayAndNotWhileSheIsHome() {
        StartExample.World w = StartExample.start(game.resolve("raid"));   // a world of its own
        FroggyConfig.setAi(AiLevel.REAL);
        ServerPlayer alex = w.player();
        BlockPos chest = new BlockPos(150, 64, 0);
        w.level().m_46597_(chest, Blocks.f_50087_.m_49966_());
        alex.m_6034_(110, 64, 0);                                   // at home: 40 from her chest
        // She uses the chest while standing 40 blocks from it.
        alex.useItemOn(chest, InteractionHand.MAIN_HAND);
        List<Villager> villagers = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Villager v = EntityType.f_20492_.m_20615_(w.level());
            // Four villagers stand at x 146, 149, 152 and 155, z 6, close around the chest.
            v.m_6034_(146 + 3 * i, 64, 6);
            w.level().m_7967_(v);
            villagers.add(v);
        }
        ZennozoEntity froggy = w.spawnFroggy(140, 0);
        // For 200 ticks she stays 40 blocks from the chest, and no raid starts while she is home.
        w.tick(200);
        assertFalse(froggy.isMassacring());
        // She is now 150 blocks from the chest.
        alex.m_6034_(0, 64, 0);                                     // gone mining far away
        for (int t = 0; t < 12000 && !froggy.isMassacring(); t++) w.tick(1);
        assertTrue(froggy.isMassacring());
        // At least one villager must die within 3000 ticks of the raid starting.
        for (int i = 0; i < 3000 && villagers.stream().allMatch(Villager::m_6084_); i++) w.tick(1);
        assertFalse(villagers.stream().allMatch(Villager::m_6084_));
    }

    @Test
    void waitsAtHerChestAndDropsOnHer() {
        StartExample.World w = StartExample.start(game.resolve("stakeout"));
        FroggyConfig.setAi(AiLevel.REAL);
        ServerPlayer alex = w.player();
        BlockPos chest = new BlockPos(60, 64, 0);
        w.level().m_46597_(chest, Blocks.f_50087_.m_49966_());
        for (int i = 0; i < 4; i++) alex.useItemOn(chest, InteractionHand.MAIN_HAND);
        ZennozoEntity froggy = w.spawnFroggy(110, 0);
        for (int t = 0; t < 12000 && !froggy.isStakingOut(); t++) w.tick(1);
        assertTrue(froggy.isStakingOut());
        w.tick(600);
        // After 600 ticks of stakeout he is within 9 blocks of the chest's center.
        assertTrue(froggy.m_20182_().m_82554_(Vec3.m_82539_(chest)) < 9);
        // She steps up to the chest's north side, which ends the wait: within 100 ticks he targets
        // her and stops staking out.
        alex.m_6034_(60.5, 64, -0.7);
        for (int t = 0; t < 100 && froggy.m_5448_() == null; t++) w.tick(1);
        assertSame(alex, froggy.m_5448_());
        assertFalse(froggy.isStakingOut());
    }

    @Test
    void hangsInACeilingCornerOfHerRoomThroughADoorwayOffHisWay() {
        StartExample.World w = StartExample.start(game.resolve("corner"));
        FroggyConfig.setAi(AiLevel.REAL);
        BlockPos chest = new BlockPos(60, 64, 0);
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(56, 64, -4), new BlockPos(64, 68, 4))) {
            int x = p.m_123341_(), y = p.m_123342_(), z = p.m_123343_();   // a roofed room, its doorway south
            // This keeps the roof at y 68 and the walls at x 56, x 64 and z ±4, and leaves a
            // two-high doorway at x 60 in the south wall (y 64 and 65); the room inside spans x
            // 57..63 and z -3..3.
            if ((y == 68 || x == 56 || x == 64 || Math.abs(z) == 4) && !(x == 60 && z == 4 && y < 66)) {
                w.level().m_46597_(p, Blocks.f_50705_.m_49966_());
            }
        }
        w.level().m_46597_(chest, Blocks.f_50087_.m_49966_());
        for (int i = 0; i < 4; i++) w.player().useItemOn(chest, InteractionHand.MAIN_HAND);
        // He starts 50 blocks east, facing the east wall, while the doorway faces south.
        ZennozoEntity froggy = w.spawnFroggy(110, 0);                // east of it, the room's wall between
        for (int t = 0; t < 14000 && froggy.getFroggyState() != FroggyState.CEILING_HANG; t++) w.tick(1);
        assertEquals(FroggyState.CEILING_HANG, froggy.getFroggyState());
        w.tick(20);
        Vec3 at = froggy.m_20182_();
        // |x − 60.5| = 3 and |z − 0.5| = 3 put him at the center of a corner column (x 57.5 or
        // 63.5, z −2.5 or 3.5), and a y above 66 puts him at the top of the room.
        assertTrue(Math.abs(at.f_82479_ - 60.5) == 3 && Math.abs(at.f_82481_ - 0.5) == 3 && at.f_82480_ > 66, "in a corner: " + at);
    }
}
