/*
 * Keeps one gore level per player UUID in a concurrent map; set replaces any earlier choice, and
 * after forget the player reads as unset again until set is called anew.
 */
package com.zennozo.player;

import com.zennozo.config.GoreLevel;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

/**
 * Per-player gore filter preference.
 * Defaults to {@link GoreLevel#HEAVY} when a player has not chosen.
 */
public final class GorePrefs {
    private static final Map<UUID, GoreLevel> LEVELS = new ConcurrentHashMap<>();

    private GorePrefs() {
    }

    public static void set(Player player, GoreLevel level) {
        LEVELS.put(player.m_20148_(), level);
    }

    public static GoreLevel of(Player player) {
        return LEVELS.getOrDefault(player.m_20148_(), GoreLevel.HEAVY);
    }

    public static void forget(Player player) {
        LEVELS.remove(player.m_20148_());
    }
}
