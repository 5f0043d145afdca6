package com.zennozo.player;

import com.zennozo.entity.ZennozoEntity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Client-reported perception. The client reports whether it sees a Zennozo, plus its own
 * distraction flags, and these calls read the cache. Players with no report in the last
 * 20 ticks fall back to server estimates.
 *
 * <p>Any of the low three bits in the flags marks the player as distracted.
 */
public final class PlayerSight {
    /** Ticks a client report stays fresh. */
    private static final int STALE = 20;
    /** Block light level at or below which a spot counts as dark. */
    public static final int DARK = 3;

    private static final class State {
        int froggyId = -1;
        boolean seen;
        int flags;
        /**
         * Half of Long.MIN_VALUE keeps now - reportAt from overflowing and makes a new state start
         * stale.
         */
        long reportAt = Long.MIN_VALUE / 2;
        /** Last tick (server ticks) the reported Zennozo was seen. */
        long lastSeenAt = Long.MIN_VALUE / 2;
    }

    private static final Map<UUID, State> STATES = new ConcurrentHashMap<>();

    private PlayerSight() {
    }

    public static void report(ServerPlayer player, int froggyId, boolean seen, int flags) {
        final long now = player.m_284548_().m_46467_();
        State state = STATES.computeIfAbsent(player.m_20148_(), id -> new State());
        // The first report also lands here, since reportAt starts far in the past.
        if (now - state.reportAt > 200) {
            // No report for over 200 ticks: restart the unseen count from now.
            state.lastSeenAt = now;
        }
        state.froggyId = froggyId;
        state.seen = seen;
        state.flags = flags;
        state.reportAt = now;
        if (seen) {
            state.lastSeenAt = now;
        }
    }

    /** Fresh client report about this Zennozo wins, else a server-side estimate. */
    public static boolean sees(ServerPlayer player, ZennozoEntity froggy) {
        State state = fresh(player);
        // A fresh report about a different Zennozo does not apply, so it falls back to the
        // estimate.
        if (state != null && state.froggyId == froggy.m_19879_()) {
            return state.seen;
        }
        return estimate(player, froggy);
    }

    /** Server ticks since the player was last reported seeing this Zennozo, or -1 if there
     * is no fresh report about it. */
    public static int unseenFor(ServerPlayer player, ZennozoEntity froggy) {
        final State state = fresh(player);
        if (state != null && state.froggyId == froggy.m_19879_()) {
            // Capped before the narrowing cast, so a long gap cannot wrap negative.
            return (int) Math.min(Integer.MAX_VALUE, player.m_284548_().m_46467_() - state.lastSeenAt);
        }
        return -1;
    }

    public static boolean distracted(ServerPlayer player) {
        State state = fresh(player);
        if (state != null) {
            return (state.flags & 0b111) != 0;
        }
        return player.m_6117_();
    }

    /** Whether the player has a fresh client report. */
    public static boolean reporting(ServerPlayer player) {
        return fresh(player) != null;
    }

    public static void forget(Player player) {
        STATES.remove(player.m_20148_());
    }

    /** Whether the block light at the Zennozo's eyes is at or below {@link #DARK}. */
    public static boolean dark(ZennozoEntity froggy) {
        return froggy.m_9236_().m_46803_(BlockPos.m_274446_(froggy.m_146892_())) <= DARK;
    }

    private static State fresh(ServerPlayer player) {
        final State state = STATES.get(player.m_20148_());
        // Fresh means at most STALE ticks since the last report, by the game time of the player's
        // level.
        return state != null && player.m_284548_().m_46467_() - state.reportAt <= STALE ? state : null;
    }

    /** Server-side guess: view cone, line of sight and darkness (within 6 blocks it counts as
     * seen even in the dark). */
    private static boolean estimate(ServerPlayer player, ZennozoEntity froggy) {
        final Vec3 eye = player.m_146892_();
        final Vec3 to = froggy.m_20191_().m_82399_().m_82546_(eye);
        final double distance = to.m_82553_();
        // Returns seen when the Zennozo's box center is at the eye. This also avoids dividing
        // by zero when normalizing.
        if (distance < 1.0E-3) {
            return true;
        }
        // Outside a cone of about 50 degrees around the look direction.
        if (player.m_20252_(1.0F).m_82526_(to.m_82490_(1.0 / distance)) < 0.64) {
            return false;
        }
        if (!player.m_142582_(froggy)) {
            return false;
        }
        return distance < 6.0 || !dark(froggy);
    }
}
