// Stand-in for the host class net.minecraft.server.level.ServerLevel: not the real game, only what the mod calls.
package net.minecraft.server.level;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;

/** The server's level: ticks time and entities, sends particles, keeps saved data. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final List<SentParticles> sentParticles = new ArrayList<>();
    /** For each player (by entity id), the ids of the entities it tracks. */
    private final Map<Integer, Set<Integer>> tracked = new HashMap<>();

    /** Particles sent to clients with sendParticles. */
    public record SentParticles(ParticleOptions options, double x, double y, double z, int count, double dx, double dy,
                                double dz, double speed) {
    }

    /** Plumbing: a level of the server whose saved data lives in the given folder. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, File dataFolder) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getDataStorage. */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** The rules are the server's (shared by its levels). */
    @Override
    public GameRules m_46469_() {
        return server.m_129783_() == this || server.m_129783_() == null ? super.m_46469_()
                : server.m_129783_().m_46469_();
    }

    /** getAllEntities. */
    public Iterable<Entity> m_8583_() {
        return allEntities();
    }

    /** players: the server players in this level. */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (e instanceof ServerPlayer p) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * sendParticles: recorded, and shown on every client view as vanilla's client does: count 0 is
     * one particle moving by (dx, dy, dz) * speed, else count particles spread by gaussian offsets.
     */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count, double dx,
                                                   double dy, double dz, double speed) {
        synchronized (sentParticles) {
            if (sentParticles.size() >= 10000) {
                sentParticles.remove(0);
            }
            sentParticles.add(new SentParticles(options, x, y, z, count, dx, dy, dz, speed));
        }
        if (count == 0) {
            sendToViews(options, x, y, z, dx * speed, dy * speed, dz * speed);
        } else {
            for (int i = 0; i < count; i++) {
                double ox = f_46441_.m_188583_() * dx, oy = f_46441_.m_188583_() * dy, oz = f_46441_.m_188583_() * dz;
                double vx = f_46441_.m_188583_() * speed, vy = f_46441_.m_188583_() * speed, vz = f_46441_.m_188583_() * speed;
                sendToViews(options, x + ox, y + oy, z + oz, vx, vy, vz);
            }
        }
        // Returns the requested count in this stub, unlike Minecraft, which returns how many
        // players the particle packet was sent to.
        return count;
    }

    /** Plumbing: the sendParticles calls made in this level, oldest first (the last 10000). */
    public List<SentParticles> sentParticles() {
        synchronized (sentParticles) {
            return List.copyOf(sentParticles);
        }
    }

    /**
     * Plumbing: one tick: game and day time advance, then every entity that is not removed saves its
     * old position and rotation and ticks; removed ones are dropped. Then each player posts
     * PlayerEvent.StartTracking / StopTracking for entities that came into or left its tracking range.
     */
    public void tick() {
        advanceTime();
        for (Entity e : allEntities()) {
            if (e.m_213877_()) {
                removeEntity(e);
                continue;
            }
            e.m_146867_();
            e.m_8119_();
            if (e.m_213877_()) {
                removeEntity(e);
            }
        }
        updateTracking();
    }

    private void updateTracking() {
        List<ServerPlayer> players = m_6907_();
        Set<Integer> present = new HashSet<>();
        for (ServerPlayer p : players) {
            present.add(p.m_19879_());
            Set<Integer> before = tracked.computeIfAbsent(p.m_19879_(), k -> new HashSet<>());
            Set<Integer> now = new HashSet<>();
            for (Entity e : allEntities()) {
                if (e != p && PacketDistributor.tracks(p, e)) {
                    now.add(e.m_19879_());
                    if (!before.contains(e.m_19879_())) {
                        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, e));
                    }
                }
            }
            for (Integer id : before) {
                Entity gone = m_6815_(id);
                // An entity that m_6815_ no longer finds gets no StopTracking here, unlike Forge,
                // which posts StopTracking to each tracking player when a tracked entity leaves
                // the level.
                if (!now.contains(id) && gone != null) {
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.StopTracking(p, gone));
                }
            }
            tracked.put(p.m_19879_(), now);
        }
        // A player no longer in this level just loses its set here, with no StopTracking for the
        // entities it tracked, unlike Forge, which posts StopTracking as the player is removed.
        tracked.keySet().retainAll(present);
    }
}
