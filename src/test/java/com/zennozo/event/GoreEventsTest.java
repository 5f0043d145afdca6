/*
 * Checks the blood effects end to end: which blows make a victim bleed and the stains they leave
 * on nearby players. It also covers the body pieces left by the Froggy's kills and how the
 * client's gore level limits particle spawns. blood() reads the client particle engine, so a count
 * taken before an action and one taken after show what that action spawned. Each test builds a
 * fresh world in the shared temporary directory.
 */
package com.zennozo.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;


import com.zennozo.StartExample;
import com.zennozo.client.BloodCloudParticle;
import com.zennozo.client.BloodParticle;
import com.zennozo.client.DustPuffParticle;
import com.zennozo.client.gore.BloodStains;
import com.zennozo.client.pieces.BodyPieces;
import com.zennozo.config.FroggyClientConfig;
import com.zennozo.config.GoreLevel;
import com.zennozo.entity.BloodFx;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.init.ModParticles;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J19 (wounds bleed, the Froggy's kills break apart) and J23 (the blood particles). */
class GoreEventsTest {
    @TempDir
    static Path game;

    @BeforeEach
    void heavy() {
        FroggyClientConfig.choose(GoreLevel.HEAVY);   // the default; once loaded, configs outlast a test
    }

    /**
     * Counts every BloodParticle alive in the client engine, old ones included, which is why tests
     * compare against a count taken beforehand.
     */
    static List<Particle> blood() {
        return Minecraft.m_91087_().f_91061_.particles().stream().filter(p -> p instanceof BloodParticle).toList();
    }

    static void hurt(LivingEntity victim, DamageSource source, float amount) {
        victim.f_19802_ = 0;   // past the last blow's invulnerability
        // Asserting the result makes a refused blow fail the test instead of silently adding no
        // blood.
        assertTrue(victim.m_6469_(source, amount));
    }

    @Test
    void swordWoundBleedsAndStainsAndTheFroggysKillBreaksApart() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer alex = w.player();
        // Bob joins two blocks from her, close enough for her to be splashed by his wound.
        ServerPlayer bob = w.server().m_6846_().join("Bob", 0, 64, 2);
        w.tick(2);
        alex.m_21051_(Attributes.f_22281_).m_22100_(6);   // an iron sword's damage
        alex.m_5706_(bob);
        // A single sword blow must produce at least 10 drops.
        assertTrue(blood().size() >= 10);
        Minecraft mc = Minecraft.m_91087_();
        assertTrue(BloodStains.has(mc.f_91073_.m_46003_(bob.m_20148_())));
        assertTrue(BloodStains.has(mc.f_91074_), "close enough to wear some");

        ZennozoEntity froggy = w.spawnFroggy(8, 0);
        Villager v = EntityType.f_20492_.m_20615_(w.level());
        v.m_6034_(6, 64, 0);
        w.level().m_7967_(v);
        w.tick(1);
        // 100 damage from a source tied to the Froggy makes this one of his kills.
        v.m_6469_(w.level().m_269111_().m_269333_(froggy), 100f);
        w.tick(1);
        // The summary must start with a count of 1 or more followed by a space, and it is printed
        // when it does not.
        assertTrue(BodyPieces.debugSummary().matches("[1-9]\\d* .*"), BodyPieces.debugSummary());
    }

    @Test
    void providersMakeTheParticlesAndPoolsSettleOnTheFloor() {
        StartExample.World w = StartExample.start(game);
        // One tick first so the client has a level to place particles in.
        w.tick(1);
        ParticleEngine pe = Minecraft.m_91087_().f_91061_;
        // Each registered type is created directly through the engine at a fixed spot with no
        // motion, to show its provider builds the matching class.
        assertInstanceOf(BloodParticle.class, pe.m_107370_(ModParticles.BLOOD.get(), 3, 65, 3, 0, 0, 0));
        assertInstanceOf(BloodCloudParticle.class, pe.m_107370_(ModParticles.BLOOD_CLOUD.get(), 3, 65, 3, 0, 0, 0));
        assertInstanceOf(DustPuffParticle.class, pe.m_107370_(ModParticles.DUST_PUFF.get(), 3, 65, 3, 0, 0, 0));

        // Taking the sublist from the earlier count relies on new particles coming last in the
        // engine's list.
        int before = blood().size();
        BloodFx.pool(w.level(), new Vec3(3, 66, 3), 1.8f);
        List<Particle> pool = blood().subList(before, blood().size());   // 14 drops on the grass
        assertEquals(14, pool.size());
        // Spawned at y 66, every drop must rest at 64.02 on the grass and lie within 0.9 blocks of
        // x 3.
        assertTrue(pool.stream().allMatch(p -> Math.abs(p.y() - 64.02) < 1e-6 && Math.abs(p.x() - 3) < 0.9));

        FroggyClientConfig.choose(GoreLevel.LIGHT);   // no pools at LIGHT, nothing at all when OFF
        BloodFx.pool(w.level(), new Vec3(3, 66, 3), 1.8f);
        FroggyClientConfig.choose(GoreLevel.OFF);
        BloodFx.spray(w.level(), new Vec3(3, 66, 3), new Vec3(0, 1, 0), 20, 0.3f);
        // Neither the pool at LIGHT nor the spray at OFF may add a drop, so the total is still the
        // earlier count plus the 14.
        assertEquals(before + 14, blood().size());
    }

    @Test
    void onlyCuttingBlowsBleedTheFroggysWaitForDeathAndADeathBursts() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer bob = w.server().m_6846_().join("Bob", 0, 64, 3);
        ZennozoEntity froggy = w.spawnFroggy(3, 3);
        // He stands still, so only the blows listed below can hurt Bob.
        froggy.m_21557_(true);
        w.tick(2);
        var sources = w.level().m_269111_();
        int before = blood().size();
        hurt(bob, sources.m_269425_(), 5f);          // magic never cuts
        hurt(bob, sources.m_269264_(), 1.5f);        // nor a weak knock
        hurt(bob, sources.m_269333_(froggy), 5f);    // his bite is left to the death
        // None of the three blows so far may add a drop.
        assertEquals(before, blood().size());
        // A 3-damage knock of the same kind as the 1.5 one does bleed, so the cut-off lies between
        // the two.
        hurt(bob, sources.m_269264_(), 3f);
        assertTrue(blood().size() > before);
        before = blood().size();
        // A 100-damage blow kills him and triggers the death burst, which must also leave him
        // stained.
        hurt(bob, sources.m_269264_(), 100f);
        assertTrue(blood().size() - before >= 40, "he bursts, drenched in it");
        assertTrue(BloodStains.has(Minecraft.m_91087_().f_91073_.m_46003_(bob.m_20148_())));
    }
}
