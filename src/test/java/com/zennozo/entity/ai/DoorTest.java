/*
 * Builds a plank wall with a two-high door between a player and a Froggy told to target her, ticks
 * until he is past the wall, and checks what became of the door. wallWithDoor builds the scene,
 * hunt runs the chase, and bashes reads the recorded level events for hits on a door and its
 * break. At the default level a wooden door must end open or broken and an iron door must take
 * exactly three hits and then break; at AiLevel.MIN wood is only opened and iron is left alone.
 * The static temp directory is shared by all three tests.
 */
package com.zennozo.entity.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.config.AiLevel;
import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.ZennozoEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J6: closed doors between the Froggy and his target are opened, broken or bashed in. */
class DoorTest {
    @TempDir
    static Path game;

    /** A plank wall across x = 3 (z -3..3) with a closed two-high door of this kind at z = 0. */
    static BlockPos wallWithDoor(StartExample.World w, Block door) {
        // The wall is three blocks high (y 64..66), so the door's two halves leave one plank above
        // the doorway and no way over the wall.
        for (int z = -3; z <= 3; z++) {
            for (int y = 64; y <= 66; y++) w.level().m_7731_(new BlockPos(3, y, z), Blocks.f_50705_.m_49966_(), 3);
        }
        BlockPos pos = new BlockPos(3, 64, 0);
        BlockState lower = door.m_49966_().m_61124_(DoorBlock.f_52726_, Direction.WEST);
        w.level().m_7731_(pos, lower, 3);
        // The upper half is set from the lower state with only its half changed, so both halves
        // share the facing and the closed state.
        w.level().m_7731_(pos.m_7494_(), lower.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
        return pos;
    }

    /** The Froggy 8 blocks east of her behind the door, hunting her, until he is through or time is up. */
    static ZennozoEntity hunt(StartExample.World w, int ticks) {
        w.player().m_6034_(0.5, 64, 0.5);
        ZennozoEntity froggy = w.spawnFroggy(8, 0);
        froggy.m_6710_(w.player());
        // The loop stops early once his x drops below 2.5, which is west of the wall block at x =
        // 3 and so on her side; otherwise it ends after the given number of ticks.
        for (int i = 0; i < ticks && froggy.m_20185_() > 2.5; i++) w.tick(1);
        return froggy;
    }

    /** The door-bash level events: 1020 a hit, 1021 the break. */
    static List<Integer> bashes(Level level) {
        // Other level event types are dropped, so the list holds only door hits and breaks, in the
        // order they were raised.
        return level.levelEvents().stream().map(Level.LevelEventRecord::type).filter(t -> t == 1020 || t == 1021).toList();
    }

    @Test
    void woodenDoorIsOpenedOrBrokenAndHeGetsThrough() {
        StartExample.World w = StartExample.start(game);
        BlockPos door = wallWithDoor(w, Blocks.f_50154_);
        ZennozoEntity froggy = hunt(w, 100);
        BlockState lower = w.level().m_8055_(door), upper = w.level().m_8055_(door.m_7494_());
        // Either both halves are gone or both carry the open flag; a door open or broken in one
        // half only fails, and the message shows both states.
        assertTrue(lower.m_60795_() && upper.m_60795_()
                || lower.m_61143_(DoorBlock.f_52727_) && upper.m_61143_(DoorBlock.f_52727_), lower + " / " + upper);
        assertTrue(froggy.m_20185_() < 2.5, "through the door: " + froggy.m_20182_());
    }

    @Test
    void ironDoorIsBashedInThreeCracksThenBreaks() {
        StartExample.World w = StartExample.start(game);
        BlockPos door = wallWithDoor(w, Blocks.f_50166_);
        // Clearing the records after the wall is built means only the hunt's events and cracks are
        // counted.
        w.level().clearRecords();
        hunt(w, 100);
        assertEquals(List.of(1020, 1020, 1020, 1021), bashes(w.level()));
        assertTrue(w.level().m_8055_(door).m_60795_() && w.level().m_8055_(door.m_7494_()).m_60795_());
        // The crack overlays left by the three hits are gone once the door breaks.
        assertTrue(w.level().cracks().isEmpty());
    }

    @Test
    void withoutBreakInHeOnlyOpensWoodAndLeavesIronShut() {
        StartExample.World w = StartExample.start(game);
        // FroggyConfig holds the AI level across tests, so the finally block puts it back to ALTO
        // even when an assertion fails.
        FroggyConfig.setAi(AiLevel.MIN);
        try {
            BlockPos door = wallWithDoor(w, Blocks.f_50154_);
            hunt(w, 100).m_146870_();
            assertTrue(w.level().m_8055_(door).m_61143_(DoorBlock.f_52727_));

            // The iron wall is built on the same spot, so the returned position is unchanged and
            // the wooden door is replaced.
            door = wallWithDoor(w, Blocks.f_50166_);
            w.level().clearRecords();
            hunt(w, 100);
            assertFalse(w.level().m_8055_(door).m_61143_(DoorBlock.f_52727_));
            // The list is empty: at this level not even one hit is tried on iron.
            assertEquals(List.of(), bashes(w.level()));
        } finally {
            FroggyConfig.setAi(AiLevel.ALTO);
        }
    }
}
