/*
 * Spawns the Froggy and villagers at set distances and checks who panics through the brain
 * activity query, who remembers him and flees, the scream sound, and a small client-side shake.
 * The shake is measured with two RenderLivingEvent.Pre listeners: one at HIGHEST and one at
 * LOWEST, each recording the pose translation per entity id. Their difference is whatever
 * listeners in between added. The second test uses walls to show that beyond ten blocks only sight
 * triggers panic.
 */
package com.zennozo.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.zennozo.StartExample;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J14: villagers near the Froggy panic and flee; the client shivers them. */
class VillagerFearTest {
    @TempDir
    static Path game;

    static Villager villager(StartExample.World w, double x, double z) {
        Villager v = EntityType.f_20492_.m_20615_(w.level());
        v.m_6034_(x, 64, z);
        w.level().m_7967_(v);
        return v;
    }

    static boolean panics(Villager v) {
        return v.m_6274_().m_21954_(Activity.f_37984_);
    }

    static Vector3f at(PoseStack ps) {
        return ps.m_85850_().m_252922_().getTranslation(new Vector3f());
    }

    @Test
    void nearVillagerPanicsFleesAndShivers() {
        StartExample.World w = StartExample.start(game);
        w.level().setGameTime(1000);   // the scream needs 200 ticks since the last (a missing one reads 0)
        ZennozoEntity froggy = w.spawnFroggy(0, 6);   // in front of her camera, as the villagers
        Villager near = villager(w, 0, 10), far = villager(w, 0, 40);
        Map<Integer, Vector3f> before = new HashMap<>(), shiver = new HashMap<>();
        // The HIGHEST listener runs first and stores the untouched translation; the LOWEST one
        // runs last and subtracts it. Both stay registered on the global bus after the test.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, RenderLivingEvent.Pre.class,
                e -> before.put(e.getEntity().m_19879_(), at(e.getPoseStack())));
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, RenderLivingEvent.Pre.class,
                e -> shiver.put(e.getEntity().m_19879_(), at(e.getPoseStack()).sub(before.get(e.getEntity().m_19879_()))));
        w.tick(2);
        // With the Froggy at z 6, the near villager at z 10 is 4 blocks away and must panic with
        // him in memory; the far one, 34 blocks away, must not.
        assertTrue(panics(near) && near.m_6274_().m_21952_(MemoryModuleType.f_26323_).orElse(null) == froggy);
        assertTrue(near.m_6274_().m_21874_(MemoryModuleType.f_26370_));
        assertFalse(panics(far));
        assertTrue(w.level().sounds().stream().anyMatch(s -> s.sound() == SoundEvents.f_12507_));
        Minecraft.m_91087_().renderFrame(0.5F);
        float d = shiver.get(near.m_19879_()).length();
        // The shake is nonzero but at most 0.05 blocks; the far villager's is exactly zero.
        assertTrue(d > 0 && d <= 0.05F, "shiver " + d);
        assertEquals(0, shiver.get(far.m_19879_()).length());

        double start = near.m_20270_(froggy);
        w.tick(40);
        // After 40 ticks the near villager must be more than 4 blocks farther from him than at the
        // start.
        assertTrue(near.m_20270_(froggy) > start + 4, "fled: " + start + " -> " + near.m_20270_(froggy));
    }

    @Test
    void beyondTenBlocksOnlyVillagersThatSeeHimPanic() {
        StartExample.World w = StartExample.start(game);
        // Two walls, 7 wide and 3 high: one at x = 10 across z 3 to 9, one at z = 11 across x −3
        // to 3.
        for (int y = 64; y <= 66; y++) {
            for (int i = -3; i <= 3; i++) {
                w.level().m_7731_(new BlockPos(10, y, 6 + i), Blocks.f_50705_.m_49966_(), 3);
                w.level().m_7731_(new BlockPos(i, y, 11), Blocks.f_50705_.m_49966_(), 3);
            }
        }
        w.spawnFroggy(0, 6);
        // From the Froggy at (0, 6): hiddenFar is 14 blocks away behind the x = 10 wall, seenFar
        // is 14 blocks away in the open, and hiddenNear is 8 blocks away behind the z = 11 wall.
        // Within ten blocks the wall does not prevent panic.
        Villager hiddenFar = villager(w, 14, 6), seenFar = villager(w, -14, 6), hiddenNear = villager(w, 0, 14);
        w.tick(2);
        assertFalse(panics(hiddenFar));
        assertTrue(panics(seenFar) && panics(hiddenNear));
    }
}
