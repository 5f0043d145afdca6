/*
 * Turns each player's head rotation into a paranoia score. tick is meant to run once per server
 * tick: it creates the player's State on first call, adds up rotation per tick, and every 20 ticks
 * folds the sum into a fast and a slow average and decays the behind and up counters. score only
 * reads this State, and forget drops it.
 */
package com.zennozo.player;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/** Server-side "paranoid" look behavior: look-snapping around and glancing up. */
public final class Paranoia {
    private static final class State {
        boolean init;
        float lastYaw, lastPitch;
        final float[] window = new float[10];
        int windowIndex;
        float secSum;
        int secTicks;
        float fast;
        float base = 60f;
        float behind;
        int behindCooldown;
        float up;
    }

    private static final Map<UUID, State> STATES = new ConcurrentHashMap<>();

    private Paranoia() {
    }

    /**
     * @param froggyNear whether a Zennozo is near this player; the baseline is not trained then
     */
    public static void tick(ServerPlayer player, boolean froggyNear) {
        State state = STATES.computeIfAbsent(player.m_20148_(), id -> new State());
        final float yaw = player.m_6080_();
        final float pitch = player.m_146909_();
        // The first call only seeds the last angles, so no jump from the zeroed fields is counted
        // as rotation.
        if (!state.init) {
            state.init = true;
            state.lastYaw = yaw;
            state.lastPitch = pitch;
            return;
        }
        float delta = Math.abs(Mth.m_14177_(yaw - state.lastYaw)) + Math.abs(pitch - state.lastPitch);
        state.lastYaw = yaw;
        state.lastPitch = pitch;
        if (delta > 170f) {
            // Very large rotation jumps (e.g. teleports) are not counted as looking around.
            delta = 0f;
        }

        state.window[state.windowIndex] = delta;
        state.windowIndex = (state.windowIndex + 1) % state.window.length;
        float recent = 0f;
        for (float v : state.window) {
            recent += v;
        }
        if (state.behindCooldown > 0) {
            state.behindCooldown--;
        }
        // The window holds the last 10 deltas; 18 degrees a tick for 10 ticks sums to 180 > 120
        // and adds 1, and the 20-tick cooldown stops that same turn from adding more.
        if (recent > 120f && state.behindCooldown == 0) {
            state.behind += 1f;
            state.behindCooldown = 20;
        }

        state.secSum += delta;
        if (++state.secTicks >= 20) {
            final float perSec = state.secSum;
            state.fast = state.fast * 0.8f + perSec * 0.2f;
            if (!froggyNear) {
                // The floor of 25 also keeps score from dividing by zero; with base 60 and perSec
                // 100 the new base is 59.1 + 1.5 = 60.6.
                state.base = Math.max(25f, state.base * 0.985f + perSec * 0.015f);
            }
            state.behind *= 0.93f;
            // Pitch is sampled only on this tick, so up gains at most 1 per 20 ticks.
            state.up = state.up * 0.93f + (pitch < -40f ? 1f : 0f);
            state.secSum = 0f;
            state.secTicks = 0;
        }
    }

    /** 0-100 paranoia score. */
    public static float score(Player player) {
        State state = STATES.get(player.m_20148_());
        if (state == null) {
            return 0f;
        }
        // With fast 120 over base 60 this gives 35; adding behind 2 × 12 and up 1 × 6 yields 65.
        final float excess = Math.max(0f, state.fast / state.base - 1f) * 35f;
        return Mth.m_14036_(excess + state.behind * 12f + state.up * 6f, 0f, 100f);
    }

    public static void forget(Player player) {
        STATES.remove(player.m_20148_());
    }
}
