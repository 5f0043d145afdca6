package com.zennozo.client.pieces;

import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.init.ModSounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Looping feast sound for every in-range, feasting zennozo. Per-entity
 * sound instances that follow their froggy and self-stop the moment it leaves
 * the feast state.
 */
final class FeastSounds {

    private FeastSounds() {
    }

    /** One loop per feasting froggy, dropped once its loop has stopped. */
    private static final Map<Integer, Loop> PLAYING = new HashMap<>();

    static void tick(ClientLevel level) {
        Minecraft mc = Minecraft.m_91087_();
        // Pruning runs before the early return so stopped loops leave the map even when nothing
        // new can start. A loop the engine never started (muted, or no free channel) never stops,
        // so it leaves too and is tried again.
        PLAYING.values().removeIf(l -> l.m_7801_() || !mc.m_91106_().m_120403_(l));
        if (mc.f_91074_ == null || !hasLoop(mc)) {
            return; // player not spawned / sound has no playable variant
        }
        // Only froggies near the local player get a loop; ones farther away start theirs once in
        // range.
        for (ZennozoEntity f : level.m_45976_(ZennozoEntity.class,
                mc.f_91074_.m_20191_().m_82400_(48))) {
            if (f.getFroggyState() == FroggyState.FEAST
                    && !PLAYING.containsKey(f.m_19879_())) {
                Loop loop = new Loop(f);
                PLAYING.put(f.m_19879_(), loop);
                mc.m_91106_().m_120367_(loop);
            }
        }
    }

    static void clear() {
        // Each loop is stopped before the map is dropped, so none keeps playing untracked.
        PLAYING.values().forEach(Loop::end);
        PLAYING.clear();
    }

    /** True when the feast sound has at least one playable variant. */
    private static boolean hasLoop(Minecraft mc) {
        WeighedSoundEvents w = mc.m_91106_().m_120384_(
                ModSounds.FEAST.get().m_11660_());
        return w != null && w.m_7789_() > 0;
    }

    /** Plays until its froggy stops feasting, is removed or dies. */
    private static final class Loop extends AbstractTickableSoundInstance {

        private final ZennozoEntity froggy;

        Loop(ZennozoEntity froggy) {
            super(ModSounds.FEAST.get(), SoundSource.HOSTILE,
                    SoundInstance.m_235150_());
            this.froggy = froggy;
            this.f_119578_ = true; // looping
            this.f_119579_ = 0;    // no inter-loop delay
            this.f_119573_ = 1.0F;
            this.f_119574_ = froggy.getFeastRate(); // pitch follows the feast rate
            // Starting position is set here so the sound plays at the froggy before its first
            // tick.
            this.f_119575_ = froggy.m_20185_();
            this.f_119576_ = froggy.m_20186_();
            this.f_119577_ = froggy.m_20189_();
        }

        @Override
        public void m_7788_() {
            // Checked before the position update so a removed or dead froggy is never followed.
            if (froggy.m_213877_() || !froggy.m_6084_()
                    || froggy.getFroggyState() != FroggyState.FEAST) {
                m_119609_(); // leaving FEAST, removal or death ends the loop
                return;
            }
            f_119575_ = froggy.m_20185_();
            f_119576_ = froggy.m_20186_();
            f_119577_ = froggy.m_20189_();
            f_119574_ = froggy.getFeastRate(); // pitch follows the feast rate
        }

        void end() {
            m_119609_();
        }
    }
}
