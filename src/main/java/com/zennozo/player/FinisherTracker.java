package com.zennozo.player;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

/** Tracks which players were marked as finisher victims, and by which Zennozo. */
public final class FinisherTracker {
    /**
     * Keyed by player UUID. Marking a player again replaces the earlier Zennozo id, so only the
     * latest marker is kept.
     */
    private static final Map<UUID, Integer> VICTIMS = new ConcurrentHashMap<>();

    private FinisherTracker() {
    }

    public static void mark(Player victim, int froggyId) {
        VICTIMS.put(victim.m_20148_(), froggyId);
    }

    public static boolean isVictim(Player p) {
        return VICTIMS.containsKey(p.m_20148_());
    }

    public static int froggyOf(Player p) {
        // Returns -1 when the player is not marked.
        return VICTIMS.getOrDefault(p.m_20148_(), -1);
    }

    public static void clear(Player p) {
        VICTIMS.remove(p.m_20148_());
    }

    public static void clearAll() {
        VICTIMS.clear();
    }
}
