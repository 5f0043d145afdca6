/*
 * Runs the periodic step of the hunt. During a respawn wait it does nothing; otherwise it makes
 * sure a Froggy exists near some runner, clears the away state in the world data, and points him
 * at the closest runner. It reads and writes the shared FroggyWorldData, so respawnAt and
 * froggyAlive set elsewhere decide whether it acts.
 */
package com.zennozo.world;

import com.zennozo.entity.ZennozoEntity;

import java.util.Comparator;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Stage 3 of the invasion: he stays on the runners' trail and comes back after time away. */
public final class Manhunt {
    private Manhunt() {}

    /**
     * Once a second while hunting: while away after a kill nothing happens; once respawnAt has
     * passed, or when he is gone from the world, he is brought back near a runner; he always has
     * the nearest runner as his target. The dragon's -1 is stage 4's, which never gets here.
     */
    public static void keepOnTrail(MinecraftServer server, FroggyWorldData data, long now) {
        // A respawnAt of 0 means no wait; with respawnAt 1200, a check at now 1100 returns and one
        // at 1200 goes on.
        if (data.respawnAt > 0 && now < data.respawnAt) return;
        List<ServerPlayer> runners = server.m_6846_().m_11314_().stream()
                .filter(p -> p.m_6084_() && !p.m_5833_() && !p.m_7500_()).toList();
        if (runners.isEmpty()) return;
        ZennozoEntity froggy = FroggyKeeper.find(server);
        if (froggy == null) {
            // A random runner, not the nearest, decides where he comes back.
            ServerPlayer p = runners.get(server.m_129783_().f_46441_.m_188503_(runners.size()));
            froggy = FroggyKeeper.spawnNear(p, 48, 72, FroggyKeeper.Sight.HIDDEN, -1);
            if (froggy == null) return; // no spot: the next check tries again
            froggy.brainLog("in your world: voltou atrás de " + p.m_6302_());
        }
        // Written only when something actually changes, so a routine check leaves the data alone.
        if (!data.froggyAlive || data.respawnAt != 0) {
            data.froggyAlive = true;
            data.respawnAt = 0;
            data.m_77762_();
        }
        // A target that is not a player or is no longer a runner gets replaced; orElseThrow cannot
        // fail, since runners is known to be non-empty here.
        if (!(froggy.m_5448_() instanceof ServerPlayer target) || !runners.contains(target)) {
            froggy.m_6710_(runners.stream().min(Comparator.comparingDouble(froggy::m_20280_)).orElseThrow());
        }
    }
}
