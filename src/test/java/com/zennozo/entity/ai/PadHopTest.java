/*
 * Checks lily pad hopping. pond builds water with pads along z = 0 and sets the Froggy on the last
 * pad, targeting the player ashore at x 0.5, and puffs sums the dust puff particles the server
 * level sends. The first test needs him to cross by the pads without touching the water, with a
 * burst of dust puffs on each landing. The second needs no hop when no pad lies in reach or when
 * the target is already close.
 */
package com.zennozo.entity.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.client.DustPuffParticle;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.init.ModParticles;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J7: on water with lily pads the Froggy hops pad to pad toward his target; dust puffs on landing. */
class PadHopTest {
    @TempDir
    static Path game;

    /** A pond two deep over x 2..12, z -6..6, lily pads at the given x along z = 0, the Froggy on the last. */
    static ZennozoEntity pond(StartExample.World w, int... pads) {
        w.player().m_6034_(0.5, 64, 0.5);
        for (int x = 2; x <= 12; x++) {
            for (int z = -6; z <= 6; z++) {
                // Water at y 62 and 63 leaves the pads at y 64 on its surface.
                for (int y = 62; y <= 63; y++) w.level().m_7731_(new BlockPos(x, y, z), Blocks.f_49990_.m_49966_(), 3);
            }
        }
        for (int x : pads) w.level().m_7731_(new BlockPos(x, 64, 0), Blocks.f_50196_.m_49966_(), 3);
        // The last pad listed is his start, so pads listed from west to east leave him facing a
        // hop toward her.
        ZennozoEntity froggy = w.spawnFroggy(pads[pads.length - 1], 0);
        froggy.m_6710_(w.player());
        return froggy;
    }

    static int puffs(StartExample.World w) {
        return w.level().sentParticles().stream().filter(p -> p.options() == ModParticles.DUST_PUFF.get())
                .mapToInt(p -> p.count()).sum();
    }

    @Test
    void hopsPadToPadAcrossThePondAndPuffsDust() {
        StartExample.World w = StartExample.start(game);
        ZennozoEntity froggy = pond(w, 5, 8, 11);
        Set<String> stops = new HashSet<>();
        // The loop stops once he reaches her x of 0.5 or after 20 ticks.
        for (int i = 0; i < 20 && froggy.m_20185_() > 0.6; i++) {
            w.tick(1);
            assertFalse(froggy.m_20069_(), "never in the water");
            if (froggy.getFroggyState() == FroggyState.PAD_HOP) stops.add(froggy.m_20185_() + "/" + froggy.m_20186_());
        }
        // He stops on both pads in between, at their centers, and at the same height on each.
        assertTrue(stops.containsAll(Set.of("8.5/64.09375", "5.5/64.09375")), stops.toString());
        assertEquals(64.0, froggy.m_20186_(), "ashore: " + froggy.m_20182_());
        // Three landings, on pads 8 and 5 and then the shore, at nine puffs each make 27.
        assertEquals(27, puffs(w));   // nine per landing: two pads and the shore
        // The client particle engine must hold a DustPuffParticle, so the puffs also reach the
        // client.
        assertTrue(Minecraft.m_91087_().f_91061_.particles().stream().anyMatch(p -> p instanceof DustPuffParticle));
    }

    @Test
    void noHopWhenNoPadIsWithinReachOrTheTargetIsClose() {
        StartExample.World w = StartExample.start(game);
        // The only pad is the one he stands on, so from x 11 no other pad lies within reach.
        ZennozoEntity froggy = pond(w, 11);
        for (int i = 0; i < 10; i++) {
            w.tick(1);
            assertTrue(froggy.getFroggyState() != FroggyState.PAD_HOP);
        }
        assertEquals(0, puffs(w));

        froggy.m_146870_();
        // The pad at 11 is still in place and pond rebuilds the water; this Froggy starts on the
        // pad at x 2.
        froggy = pond(w, 2);   // 2.5 blocks from her, ground 1.6 blocks ahead
        w.tick(10);
        assertEquals(0, puffs(w));
    }
}
