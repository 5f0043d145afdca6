// Stand-in for the host class net.minecraftforge.network.PacketDistributor: not the real game, only what the mod calls.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Who a server-to-client message goes to: a rule picking players from the server's player list. */
public class PacketDistributor<T> {

    /** Horizontal distance within which a player tracks an entity (view distance 10: (10-1)*16 blocks). */
    public static final double TRACKING_RANGE = 144.0;

    /** That one player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((p, all) -> List.of(p));
    /** Players in the point's dimension closer than its radius (except the excluded one). */
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((tp, all) ->
            all.stream().filter(tp::reaches).toList());
    /** Players tracking the entity, and the entity itself when it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>((e, all) -> {
        List<ServerPlayer> out = new ArrayList<>(all.stream().filter(p -> p != e && tracks(p, e)).toList());
        if (e instanceof ServerPlayer self) out.add(self);
        return out;
    });

    private final BiFunction<T, List<ServerPlayer>, List<ServerPlayer>> picker;

    private PacketDistributor(BiFunction<T, List<ServerPlayer>, List<ServerPlayer>> picker) {
        this.picker = picker;
    }

    /** Plumbing: a player tracks an entity in its own level within TRACKING_RANGE horizontally. */
    public static boolean tracks(ServerPlayer player, Entity entity) {
        // Tracking here is a fixed horizontal distance check within the same level, whereas Forge
        // asks the entity's tracker in the server chunk map, which follows the entity type's own
        // tracking range capped by the view distance.
        if (player.m_9236_() != entity.m_9236_()) return false;
        double dx = player.m_20185_() - entity.m_20185_();
        double dz = player.m_20189_() - entity.m_20189_();
        return dx * dx + dz * dz <= TRACKING_RANGE * TRACKING_RANGE;
    }

    /** The target for this rule's argument. */
    public PacketTarget with(Supplier<T> input) {
        T arg = input.get();
        return new PacketTarget(() -> {
            MinecraftServer server = MinecraftServer.current();
            List<ServerPlayer> all = server == null ? List.of() : List.copyOf(server.m_6846_().m_11314_());
            return picker.apply(arg, all);
        });
    }

    /** A chosen set of players, resolved when the message is sent. */
    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        /**
         * Forge's PacketTarget sends the packet over each chosen player's connection and has no
         * player list. This stub only resolves the players so SimpleChannel can check for the
         * local one.
         */
        public List<ServerPlayer> players() {
            return players.get();
        }
    }

    /** A point, radius and dimension, with an optional player left out. */
    public static final class TargetPoint {
        public final ServerPlayer excluded;
        public final double x;
        public final double y;
        public final double z;
        public final double r2;
        public final ResourceKey<Level> dim;

        public TargetPoint(ServerPlayer excluded, double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.excluded = excluded;
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r2;
            this.dim = dim;
        }

        /** r2 is the radius here, as in the host. */
        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this(null, x, y, z, r2, dim);
        }

        /** Same dimension, not excluded, and closer than the radius. */
        boolean reaches(ServerPlayer p) {
            if (p == excluded || !p.m_9236_().m_46472_().equals(dim)) return false;
            double dx = x - p.m_20185_();
            double dy = y - p.m_20186_();
            double dz = z - p.m_20189_();
            return dx * dx + dy * dy + dz * dz < r2 * r2;
        }
    }
}
