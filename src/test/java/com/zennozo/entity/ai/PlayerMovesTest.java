/*
 * Checks two of the PlayerMoves: bridging a gap with cobblestone, which the mobGriefing game rule
 * must allow, and mocking a player who hits him while he wears the FED skin. cobblestone counts
 * those blocks at y 63 across the gap. The bridge test turns the rule off and then on again on the
 * level's GameRules between its two phases.
 */
package com.zennozo.entity.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.config.AiLevel;
import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.SkinVariant;
import com.zennozo.entity.ZennozoEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J13: PlayerMoves bridges a gap with cobblestone when mobGriefing allows, and mocks a player who hits him full. */
class PlayerMovesTest {
    @TempDir
    static Path game;

    private static int cobblestone(StartExample.World w) {
        int n = 0;
        for (int x = 2; x <= 12; x++) {
            for (int z = -2; z <= 2; z++) {
                if (w.level().m_8055_(new BlockPos(x, 63, z)).m_60713_(Blocks.f_50652_)) n++;
            }
        }
        return n;
    }

    @Test
    void bridgesTheGapOnlyWhenMobGriefingAllows() {
        StartExample.World w = StartExample.start(game);
        FroggyConfig.setAi(AiLevel.ALTO);
        // A pit 7 deep round her pillar, 11 wide between her (x 0) and him (x 16): too wide to pounce or drop over.
        for (int x = -12; x <= 12; x++) {
            for (int z = -20; z <= 20; z++) {
                // The y condition fails at once for the 3x3 pillar columns (|x| ≤ 1, |z| ≤ 1), so
                // her pillar stays while everything around it is cleared from y 57 to 63.
                for (int y = 57; y <= 63 && (Math.abs(x) > 1 || Math.abs(z) > 1); y++) {
                    w.level().m_7731_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
        GameRules.BooleanValue griefing = w.level().m_46469_().m_46170_(GameRules.f_46132_);
        griefing.m_46246_(false, w.server());
        // He starts at x 16, four blocks past the pit's edge at x 12.
        ZennozoEntity froggy = w.spawnFroggy(16, 0);
        w.tick(150);
        assertEquals(0, cobblestone(w));
        // With griefing off, after 150 ticks he is still east of 12.5 and she is unhurt.
        assertTrue(froggy.m_20185_() > 12.5 && w.player().m_21223_() == 20F);

        griefing.m_46246_(true, w.server());
        boolean built = false;
        for (int i = 0; i < 400 && w.player().m_21223_() == 20F; i++) {
            w.tick(1);
            built |= froggy.getFroggyState() == FroggyState.BUILD;
        }
        // At least three blocks must lie across the gap, and a BUILD state must have been seen
        // while he built them.
        assertTrue(built && cobblestone(w) >= 3, "blocks " + cobblestone(w));
        assertTrue(w.player().m_21223_() < 20F);
    }

    @Test
    void mocksDancesAndSparesHerWhenFull() {
        StartExample.World w = StartExample.start(game);
        FroggyConfig.setAi(AiLevel.EXTRA);
        ZennozoEntity froggy = w.spawnFroggy(2, 0);
        // With the FED skin he is full when she hits him.
        froggy.setSkinVariant(SkinVariant.FED);
        w.player().m_5706_(froggy);
        boolean danced = false;
        for (int i = 0; i < 200 && froggy.isMocking(w.player()); i++) {
            w.tick(1);
            // A TAUNT tick while m_20096_ is false counts as the dance.
            danced |= froggy.getFroggyState() == FroggyState.TAUNT && !froggy.m_20096_();
        }
        // Only chat lines that start with "<ZennoZo>" are his, and the two must come in this
        // order.
        List<String> chat = w.player().messages().stream().map(Component::getString).filter(m -> m.startsWith("<ZennoZo>")).toList();
        assertEquals(List.of("<ZennoZo> Too bad!", "<ZennoZo> Don't mess with me."), chat);
        assertTrue(danced);
        assertTrue(froggy.underTruce(w.player()));
        assertNull(froggy.m_5448_());
        // After the mock he spares her: a truce, no target, and her full 20 health.
        assertEquals(20F, w.player().m_21223_());
    }
}
