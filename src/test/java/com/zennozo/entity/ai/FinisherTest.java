/*
 * Checks the finisher, in which a Froggy's blow that would kill a survival player, or a villager
 * he is asked to finish, instead holds the victim while a scene plays, ending in a death of the
 * DEVOURED damage type. untilFinishing ticks until isFinishing turns true and fails after 200
 * ticks, and played counts the recorded sounds of one kind. FinisherTracker, ClientFinisher and
 * ClientArmState are read for the server hold, the client scene and the synced arm state. The
 * other tests check what releases a victim: his death, his leaving, a player's hit on him, and a
 * totem.
 */
package com.zennozo.entity.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.client.cutscene.ClientFinisher;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.init.ModDamageTypes;
import com.zennozo.init.ModSounds;
import com.zennozo.network.ClientArmState;
import com.zennozo.player.FinisherTracker;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J3: a Froggy's lethal blow holds a survival player and the finisher scene devours her. */
class FinisherTest {
    @TempDir
    static Path game;

    /** Ticks until he holds someone for the finisher (at most 200 ticks). */
    static void untilFinishing(StartExample.World w, ZennozoEntity froggy) {
        for (int i = 0; i < 200 && !froggy.isFinishing(); i++) w.tick(1);
        assertTrue(froggy.isFinishing());
    }

    static long played(StartExample.World w, SoundEvent sound) {
        return w.level().sounds().stream().filter(s -> s.sound() == sound).count();
    }

    @Test
    void lethalBlowIsHeldAndTheSceneEndsInTheDevouredDeath() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer alex = w.player();
        List<DamageSource> deaths = new ArrayList<>();
        MinecraftForge.EVENT_BUS.addListener((LivingDeathEvent e) -> {
            if (e.getEntity() == alex) deaths.add(e.getSource());
        });
        ZennozoEntity froggy = w.spawnFroggy(4, 0);
        // With 2 health left, his next hit on her is lethal, and that is what starts the hold.
        alex.m_21153_(2.0F);
        untilFinishing(w, froggy);
        assertTrue(alex.m_6084_() && FinisherTracker.isVictim(alex));
        ClientFinisher.Entry scene = ClientFinisher.forVictim(alex.m_19879_());
        assertTrue(scene != null && !scene.ended() && scene.froggyId == froggy.m_19879_());

        // 240 ticks take the scene from its start to its end.
        w.tick(240);
        assertTrue(ClientArmState.isArmless(alex.m_19879_()));   // the left arm, synced to the client
        // Three RIP sounds and one CRACK are heard: one RIP for each arm and one for the neck.
        assertEquals(3, played(w, ModSounds.RIP.get()));          // left arm, right arm, neck
        assertEquals(1, played(w, ModSounds.CRACK.get()));
        assertTrue(scene.ended());
        assertFalse(alex.m_6084_() || FinisherTracker.isVictim(alex));
        // Exactly one death event is raised; the blow that started the hold raised none of its
        // own.
        assertEquals(1, deaths.size());
        assertTrue(deaths.get(0).m_276093_(ModDamageTypes.DEVOURED));
        assertEquals("zennozo.devoured", deaths.get(0).m_19385_());   // from data/zennozo/damage_type
        assertSame(froggy, deaths.get(0).m_7639_());
        assertTrue(froggy.hasFeast() && !froggy.isFinishing());
    }

    @Test
    void onlyALethalBlowHoldsAndHisDeathFreesHer() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer alex = w.player();
        // He is spawned 30, 30 away, so the first hits on her come from the test itself.
        ZennozoEntity froggy = w.spawnFroggy(30, 30);
        DamageSource bite = froggy.m_269291_().m_269333_(froggy);
        alex.m_6469_(bite, 5.0F);
        // A 5-point bite that leaves her alive does not hold her: 20 − 5 = 15.
        assertEquals(15.0F, alex.m_21223_());
        assertFalse(FinisherTracker.isVictim(alex));

        alex.f_19802_ = 0;
        alex.m_6469_(bite, 30.0F);
        // 30 points would kill her from 15, so she is held and is still alive.
        assertTrue(FinisherTracker.isVictim(alex) && alex.m_6084_());
        alex.f_19802_ = 0;
        alex.m_6469_(alex.m_269291_().m_269341_(), 30.0F);   // only being devoured hurts her now
        // She still has 15 after both 30-point hits: the held blow took nothing, and the generic
        // damage is refused while she is held.
        assertEquals(15.0F, alex.m_21223_());

        untilFinishing(w, froggy);
        assertEquals(FroggyState.FINISHER, froggy.getFroggyState());
        froggy.m_6469_(froggy.m_269291_().m_287172_(), Float.MAX_VALUE);   // killed before any limb is taken
        // Two ticks after his death she is free and her client scene is marked ended.
        w.tick(2);
        assertFalse(FinisherTracker.isVictim(alex));
        assertTrue(alex.m_6084_() && ClientFinisher.forVictim(alex.m_19879_()).ended());
    }

    @Test
    void sentAwayMidFinisherHeLetsHerGo() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer alex = w.player();
        ZennozoEntity froggy = w.spawnFroggy(4, 0);
        alex.m_21153_(2.0F);
        untilFinishing(w, froggy);
        // The countdown of 10 runs out within these 11 ticks, so he is gone and her scene is
        // ended.
        froggy.leaveAfterWin(10);   // as Invasion.onDeath does after his kill of another player
        w.tick(11);
        assertTrue(froggy.m_213877_() && ClientFinisher.forVictim(alex.m_19879_()).ended());
        alex.f_19802_ = 0;
        // Generic damage kills her now, so the hold ended when he left.
        alex.m_6469_(alex.m_269291_().m_269341_(), 30.0F);
        assertFalse(alex.m_6084_());
    }

    @Test
    void aPlayersHitFreesTheVillagerHeFinishes() {
        StartExample.World w = StartExample.start(game);
        ZennozoEntity froggy = w.spawnFroggy(4, 0);
        Villager v = EntityType.f_20492_.m_20615_(w.level());
        v.m_6034_(6, 64, 0);
        w.level().m_7967_(v);
        froggy.requestFinisher(v);
        untilFinishing(w, froggy);
        // The villager's m_21525_ is set while it is held and is cleared again once it is freed.
        assertTrue(v.m_21525_());   // held: no AI of its own
        // A single hit on him from the player releases the villager within one tick, and the
        // villager stays alive.
        w.player().m_5706_(froggy);
        w.tick(1);
        assertTrue(!froggy.isFinishing() && v.m_6084_() && !v.m_21525_());
        assertTrue(ClientFinisher.forVictim(v.m_19879_()).ended());
    }

    @Test
    void aTotemInHerHandLetsTheLethalBlowThrough() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer alex = w.player();
        ZennozoEntity froggy = w.spawnFroggy(30, 30);
        alex.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42747_, 1));
        alex.m_6469_(froggy.m_269291_().m_269333_(froggy), 30.0F);
        // With the totem in her off hand, the lethal bite does not hold her, and she is not alive
        // afterward.
        assertFalse(FinisherTracker.isVictim(alex) || alex.m_6084_());
    }
}
