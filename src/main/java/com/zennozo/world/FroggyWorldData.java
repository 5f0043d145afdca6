/*
 * Holds the mod's per-world state as one SavedData, stored through the overworld's data storage
 * under a single name, so get returns the same instance from every level. Callers change the
 * public fields directly. m_7176_ writes the player memories and the invasion and manhunt fields
 * into a tag, and load rebuilds an instance from that tag; both use the same keys.
 */
package com.zennozo.world;

import com.zennozo.brain.PreyStudy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The mod's memory of one world: what he learned of each player and where the invasion and the
 * manhunt stand. Kept once, with the overworld, whichever level asks.
 */
public final class FroggyWorldData extends SavedData {
    private static final String NAME = "zennozo";

    /** What he remembers of each player, by UUID. */
    public static final class Brain {
        private final Map<UUID, Memory> players = new HashMap<>();

        /** That player's memory, made on first sight; the name is kept current for the logs. */
        public Memory memory(UUID id, String name) {
            // computeIfAbsent keeps one Memory per UUID; a later call with a new name overwrites
            // the stored name but keeps the study.
            Memory m = players.computeIfAbsent(id, k -> new Memory());
            m.name = name;
            return m;
        }
    }

    /** One player as he knows her. */
    public static final class Memory {
        /**
         * Empty until memory sets it, which it does on every lookup.
         */
        public String name = "";
        public PreyStudy study = new PreyStudy();
    }

    public final Brain brain = new Brain();
    public int invasionStage;
    public int invasionDay;
    public long invasionAt;
    public boolean manhuntActive;
    public boolean released;
    /**
     * Null when no mode is set; it is then left out of the tag and read back as null.
     */
    public ManhuntMode manhuntMode;
    public boolean froggyAlive;
    public long respawnAt;

    public static FroggyWorldData get(ServerLevel level) {
        return get(level.m_7654_());
    }

    public static FroggyWorldData get(MinecraftServer server) {
        // Always the overworld's storage, whatever level the caller is in; load runs when a saved
        // tag exists, and the constructor runs otherwise.
        return server.m_129783_().m_8895_().m_164861_(FroggyWorldData::load, FroggyWorldData::new, NAME);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag players = new CompoundTag();
        // Each player becomes a child tag keyed by his UUID string, holding the study's own tag
        // plus name; load reverses this with UUID.fromString on the key.
        brain.players.forEach((id, m) -> {
            CompoundTag t = m.study.save();
            t.m_128359_("name", m.name);
            players.m_128365_(id.toString(), t);
        });
        tag.m_128365_("players", players);
        tag.m_128405_("invasionStage", invasionStage);
        tag.m_128405_("invasionDay", invasionDay);
        tag.m_128356_("invasionAt", invasionAt);
        tag.m_128379_("manhuntActive", manhuntActive);
        tag.m_128379_("released", released);
        if (manhuntMode != null) tag.m_128359_("manhuntMode", manhuntMode.name());
        tag.m_128379_("froggyAlive", froggyAlive);
        tag.m_128356_("respawnAt", respawnAt);
        return tag;
    }

    public static FroggyWorldData load(CompoundTag tag) {
        FroggyWorldData d = new FroggyWorldData();
        CompoundTag players = tag.m_128469_("players");
        for (String key : players.m_128431_()) {
            CompoundTag t = players.m_128469_(key);
            // A key that is not a UUID string makes UUID.fromString throw, which fails the whole
            // load.
            Memory m = d.brain.memory(UUID.fromString(key), t.m_128461_("name"));
            // Replaces the fresh PreyStudy that memory created with the one read from the same
            // child tag, which also carries name.
            m.study = PreyStudy.load(t);
        }
        d.invasionStage = tag.m_128451_("invasionStage");
        d.invasionDay = tag.m_128451_("invasionDay");
        d.invasionAt = tag.m_128454_("invasionAt");
        d.manhuntActive = tag.m_128471_("manhuntActive");
        d.released = tag.m_128471_("released");
        // A stored name matching no constant makes valueOf throw IllegalArgumentException; a
        // missing key gives null, matching what the write side leaves out.
        d.manhuntMode = tag.m_128441_("manhuntMode") ? ManhuntMode.valueOf(tag.m_128461_("manhuntMode")) : null;
        d.froggyAlive = tag.m_128471_("froggyAlive");
        d.respawnAt = tag.m_128454_("respawnAt");
        return d;
    }
}
