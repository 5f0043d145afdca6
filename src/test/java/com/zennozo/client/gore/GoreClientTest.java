/*
 * Runs the client gore effects in a started example world and checks them in three ways: by
 * comparing particle snapshots taken before and after ticks, by asking BloodStains whether the
 * client's copy of a player is stained, and by reading the last GuiGraphics frame. all() takes a
 * snapshot and since() subtracts one, so each check snapshots, ticks, then compares. The game
 * directory is static and shared by every test. heavy() resets the gore level before each test
 * because a chosen level persists.
 */
package com.zennozo.client.gore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import com.zennozo.StartExample;
import com.zennozo.client.BloodCloudParticle;
import com.zennozo.client.BloodParticle;
import com.zennozo.config.FroggyClientConfig;
import com.zennozo.config.GoreLevel;
import com.zennozo.entity.BloodFx;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J24 stains, J25 streams and J26 screen blood, on the client. */
class GoreClientTest {
    @TempDir
    static Path game;

    @BeforeEach
    void heavy() {
        FroggyClientConfig.choose(GoreLevel.HEAVY);   // the default; once loaded, configs outlast a test
    }

    static List<Particle> all() {
        // Copying into a new ArrayList keeps the snapshot fixed while ticks add or expire
        // particles, and lets since() remove from the copy.
        return new ArrayList<>(Minecraft.m_91087_().f_91061_.particles());
    }

    /** The particles made since {@code before}. */
    static List<Particle> since(List<Particle> before) {
        List<Particle> now = all();
        // Particles that were in the snapshot but have expired since are already gone from now, so
        // the result holds only particles created after it that are still alive.
        now.removeAll(before);
        return now;
    }

    static Player seen(ServerPlayer p) {
        // Looks up the client-side entity by the server player's m_20148_ value, so stain checks
        // read the client's state.
        return Minecraft.m_91087_().f_91073_.m_46003_(p.m_20148_());
    }

    @Test
    void dropsAndSoaksStainThenTheyDripWashAndDry() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer bob = w.server().m_6846_().join("Bob", 4, 64, 0);
        w.tick(2);
        // Twelve drops are sprayed straight down from 2.6 blocks above Bob's feet at (4, 64, 0),
        // so they fall on him.
        BloodFx.spray(w.level(), new Vec3(4, 66.6, 0), new Vec3(0, -1, 0), 12, 0.1f);
        w.tick(10);
        assertTrue(BloodStains.has(seen(bob)), "drops stain him");

        BloodFx.burst(w.level(), new Vec3(4, 65, 0), new Vec3(0, 1, 0), 40, 0.3f, BloodFx.RED, bob);
        BloodFx.burst(w.level(), new Vec3(0, 64.5, 0), new Vec3(-1, 0, 0), 40, 0.3f, BloodFx.RED, w.player());
        // The snapshot is taken after both bursts, so only particles born during the next 20 ticks
        // count; a BloodParticle within half a block of x = 4 has run off Bob.
        List<Particle> before = all();
        w.tick(20);
        assertTrue(since(before).stream().anyMatch(p -> p instanceof BloodParticle && Math.abs(p.x() - 4) < 0.5));

        // Both of Bob's blocks, y 64 and y 65, get the same block. Within 40 ticks a
        // BloodCloudParticle must appear and Bob's stain must be gone, while the other player at
        // the origin, outside those blocks, stays stained.
        w.level().m_7731_(new BlockPos(4, 64, 0), Blocks.f_49990_.m_49966_(), 3);
        w.level().m_7731_(new BlockPos(4, 65, 0), Blocks.f_49990_.m_49966_(), 3);
        before = all();
        w.tick(40);
        assertTrue(since(before).stream().anyMatch(p -> p instanceof BloodCloudParticle));
        assertFalse(BloodStains.has(seen(bob)), "washed off");
        assertTrue(BloodStains.has(seen(w.player())));
        // At HEAVY her stain must be gone after 1500 more ticks with no block change.
        w.tick(1500);
        assertFalse(BloodStains.has(seen(w.player())), "dried off");
    }

    @Test
    void extremeStainsStickThroughARelogButRainWashesThem() {
        StartExample.World w = StartExample.start(game);
        // Chosen after start, this overrides heavy() for this test only; the next @BeforeEach
        // restores HEAVY.
        FroggyClientConfig.choose(GoreLevel.EXTREME);
        w.tick(1);
        BloodFx.burst(w.level(), new Vec3(0, 64.5, 0), new Vec3(-1, 0, 0), 40, 0.3f, BloodFx.RED, w.player());
        w.tick(1500);
        assertTrue(BloodStains.has(seen(w.player())), "never dries");
        // Disconnecting and reconnecting means the next check reads the entity as seen after the
        // relog.
        Minecraft.m_91087_().disconnect();
        Minecraft.connect(w.server(), w.player());
        assertTrue(BloodStains.has(seen(w.player())), "kept over the relog");
        List<Particle> before = all();
        w.tick(20);
        assertEquals(List.of(), since(before), "nothing runs off her dry");
        // before is not retaken, so the window spans all 40 ticks; the first 20 produced nothing,
        // so any particle within a block of the origin in x and z comes after the rain starts.
        w.level().setRaining(true);
        w.tick(20);
        assertTrue(since(before).stream().anyMatch(p -> Math.abs(p.x()) < 1 && Math.abs(p.z()) < 1), "rain washes it off");
    }

    @Test
    void streamsArcFromAPointAndFollowABodyOnlyAtExtreme() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer bob = w.server().m_6846_().join("Bob", 4, 64, 0);
        w.tick(1);
        List<Particle> before = all();
        // At the default HEAVY level streamAt produces no particle, even after a tick.
        BloodFx.streamAt(w.level(), new Vec3(0, 65, 4), new Vec3(0, 1, 1), 0.4f, 20, BloodFx.RED);
        w.tick(1);
        assertEquals(List.of(), since(before), "no streams at HEAVY");
        FroggyClientConfig.choose(GoreLevel.EXTREME);
        // One stream leaves a fixed point and one is attached to Bob with an offset; each gives
        // three drops a tick, six in all.
        BloodFx.streamAt(w.level(), new Vec3(0, 65, 4), new Vec3(0, 1, 1), 0.4f, 20, BloodFx.RED);
        BloodFx.stream(bob, new Vec3(0, 1.4, 0.3), new Vec3(0, 0, 1), 0.3f, 40, BloodFx.RED);
        before = all();
        w.tick(1);
        assertEquals(6, since(before).size(), "three drops a tick from each");
        // One tick after moving Bob to x = 8 lets the move take effect before the snapshot, so the
        // next tick's three drops from his stream all start past x = 7 while the fixed stream
        // stays near x = 0.
        bob.m_6034_(8, 64, -3);
        w.tick(1);
        before = all();
        w.tick(1);
        assertEquals(3, since(before).stream().filter(p -> p.x() > 7).count(), "his stream follows him");
        before = all();
        w.tick(40);
        // Aimed along (0, 1, 1) from z = 4, the fixed stream must land below y 64.1 beyond z = 6.
        assertTrue(since(before).stream().anyMatch(p -> p.y() < 64.1 && p.x() < 1 && p.z() > 6), "lands ahead");
        // At OFF the same call produces nothing over two ticks.
        FroggyClientConfig.choose(GoreLevel.OFF);
        BloodFx.streamAt(w.level(), new Vec3(0, 65, 4), new Vec3(0, 1, 1), 0.4f, 20, BloodFx.RED);
        before = all();
        w.tick(2);
        assertEquals(List.of(), since(before));
    }

    @Test
    void aDropInTheFaceSplatsTheScreenAndLowHealthFilmsIt() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer alex = w.player();
        // Face drops splash at most every 4 ticks of game time, counted across worlds.
        w.level().setGameTime(1_000_000L);
        w.tick(40);
        // Twenty drops go from (0, 65.7, 1.3) back along -z with a slight upward tilt, toward the
        // player's face.
        BloodFx.spray(w.level(), new Vec3(0, 65.7, 1.3), new Vec3(0, 0.15, -1), 20, 0.4f);
        w.tick(5);
        GuiGraphics g = Minecraft.m_91087_().lastFrame();
        assertTrue(g.ops.stream().anyMatch(o -> o.text().startsWith("zennozo:textures/gui/blood_splat_")));

        alex.m_21153_(1f);
        w.tick(20);
        int wide = Minecraft.m_91087_().m_91268_().m_85445_();
        g = Minecraft.m_91087_().lastFrame();
        // The film is a fill that reaches the full window width, with an alpha byte above 60 and
        // red more than four times blue; for example 0x80C01010 has alpha 128, red 192 and blue
        // 16, and since 192 > 64 it passes.
        assertTrue(g.ops.stream().anyMatch(o -> o.kind().equals("fill") && o.x2() == wide && (o.color() >>> 24) > 60
                && (o.color() >> 16 & 0xFF) > 4 * (o.color() & 0xFF)), "a red film over the view");
    }
}
