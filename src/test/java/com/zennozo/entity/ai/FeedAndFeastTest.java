/*
 * Checks the Froggy's feeding chain on villagers and an iron golem, and the feast he holds after a
 * kill. spawn places a mob on the ground by entity type; the tests then tick the world and sample
 * his FroggyState each tick. The first test needs a grown villager pinned, fed on and handed to
 * the finisher while a nearer baby is left alone. The second follows a golem kill into the feast,
 * its healing bites and its looping sound, and the third checks where he feasts when the spot is
 * out of his reach.
 */
package com.zennozo.entity.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.client.cutscene.ClientFinisher;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.init.ModSounds;

import java.nio.file.Path;
import java.util.EnumSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J4 and J5: he hunts, pounces, feeds and eats; after a kill he feasts and heals. */
class FeedAndFeastTest {
    @TempDir
    static Path game;

    /** A mob on the ground at x, z: the Froggy is spawned 80 blocks east of her, far from her sight. */
    static <T extends Mob> T spawn(StartExample.World w, EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(w.level());
        mob.m_6034_(x, 64, z);
        w.level().m_7967_(mob);
        return mob;
    }

    @Test
    void pouncesOnAGrownVillagerFeedsAndHandsHimToTheFinisher() {
        StartExample.World w = StartExample.start(game);
        ZennozoEntity froggy = w.spawnFroggy(80, 0);
        // The baby stands at x 83, nearer to him than the grown villager at x 86, z 3, so he has
        // to pass it over.
        Villager baby = spawn(w, EntityType.f_20492_, 83, 0);
        baby.m_6863_(true);
        Villager v = spawn(w, EntityType.f_20492_, 86, 3);
        froggy.craveVillagers();                                   // as the massacre does
        Set<FroggyState> seen = EnumSet.noneOf(FroggyState.class);
        boolean lockedWhileFed = false;
        for (int i = 0; i < 400 && v.m_6084_(); i++) {
            w.tick(1);
            seen.add(froggy.getFroggyState());
            // This counts only when, during FEEDING, the villager's m_21525_ is set and the feed
            // victim id is this villager's, so feeding on some other mob would not pass.
            if (froggy.getFroggyState() == FroggyState.FEEDING) lockedWhileFed |= v.m_21525_() && froggy.getFeedVictimId() == v.m_19879_();
        }
        assertTrue(seen.containsAll(EnumSet.of(FroggyState.JUMP_PIN, FroggyState.FEEDING, FroggyState.FINISHER)), seen.toString());
        assertTrue(lockedWhileFed);
        assertFalse(v.m_6084_());
        assertTrue(ClientFinisher.forVictim(v.m_19879_()).ended());
        assertTrue(baby.m_6084_());                                // babies are never food
    }

    @Test
    void afterEatingHeWalksToTheSpotLiesInFeastAndBitesToHeal() {
        StartExample.World w = StartExample.start(game);
        ZennozoEntity froggy = w.spawnFroggy(80, 0);
        IronGolem golem = spawn(w, EntityType.f_20460_, 92, 3);
        froggy.m_21153_(35.0F);                                    // wants to heal: hunts any food mob
        boolean[] dropped = {false};                               // his first loop finds no free channel
        // The listener stays on the bus, but the flag lets it cancel only the first play of the
        // FEAST sound; the later check that the sound is active shows it was played again.
        MinecraftForge.EVENT_BUS.addListener((PlaySoundEvent e) -> {
            if (!dropped[0] && e.getSound() != null && e.getSound().m_7904_().equals(ModSounds.FEAST.get().m_11660_())) {
                dropped[0] = true;
                e.setSound(null);
            }
        });
        for (int i = 0; i < 300 && froggy.getFroggyState() != FroggyState.FEAST; i++) w.tick(1);
        assertFalse(golem.m_6084_());
        Vec3 spot = froggy.getFeastSpot();
        // The feast spot is where the golem died, not where the Froggy stood.
        assertEquals(golem.m_20182_(), spot);
        w.player().m_6034_(86, 64, 30);                            // in earshot of his feast
        float health = froggy.m_21223_();
        long bites = w.level().sounds().stream().filter(s -> s.sound() == ModSounds.FEAST_BITE.get()).count();
        w.tick(100);
        assertEquals(FroggyState.FEAST, froggy.getFroggyState());
        // m_82542_(1, 0, 1) drops the height, so only the horizontal distance to the spot has to
        // be 1, within 0.1.
        assertEquals(1.0, froggy.m_20182_().m_82546_(spot).m_82542_(1, 0, 1).m_82553_(), 0.1);   // lies at his mouth's reach
        assertTrue(froggy.m_21223_() > health + 3.0F);
        // Bites are counted from the moment she is in earshot, so more than five new ones must
        // play during these 100 ticks.
        assertTrue(w.level().sounds().stream().filter(s -> s.sound() == ModSounds.FEAST_BITE.get()).count() > bites + 5);
        assertTrue(dropped[0]);
        assertTrue(Minecraft.m_91087_().m_91106_().active().stream().anyMatch(s -> s.m_7904_().equals(ModSounds.FEAST.get().m_11660_())));
        w.player().m_6034_(0.5, 64, 0.5);                          // out of his way again
        // 320 more ticks end the feast: none remains and he is back to IDLE.
        w.tick(320);
        assertFalse(froggy.hasFeast());
        assertEquals(FroggyState.IDLE, froggy.getFroggyState());
    }

    @Test
    void aSpotHeCannotReachIn80TicksHeFeastsWhereHeStands() {
        StartExample.World w = StartExample.start(game);
        ZennozoEntity froggy = w.spawnFroggy(80, 0);
        // The spot is 120 blocks east of him; 100 ticks are enough for the 80-tick limit to pass,
        // and an x under 100 shows he did not walk there.
        froggy.presetFeastSpot(new Vec3(200, 64, 0));
        w.tick(100);
        assertTrue(froggy.hasFeast());
        assertEquals(FroggyState.FEAST, froggy.getFroggyState());
        assertTrue(froggy.m_20185_() < 100, "lies where he stands: " + froggy.m_20182_());
    }
}
