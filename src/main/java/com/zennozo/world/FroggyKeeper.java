/*
 * Finds the single living Froggy across all levels and places him at a random standable spot
 * around a player. spawnNear and bringNear both rely on spot. It samples points in a ring around
 * the player, drops each one onto ground, and for HIDDEN throws out any the player can see. When
 * spot finds nothing it returns null, which comes back as a null Froggy or as no move at all, so
 * callers must allow for nothing having been placed.
 */
package com.zennozo.world;

import com.zennozo.entity.ZennozoEntity;
import com.zennozo.init.ModEntityTypes;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Finds the one Froggy of the world, and puts him near a player. */
public final class FroggyKeeper {
    /** How he may be placed: HIDDEN keeps him out of her view cone and line of sight. */
    public enum Sight { HIDDEN, ANY }

    /**
     * Upper bound on sampled points per placement; if all of them fail, spot returns null.
     */
    private static final int TRIES = 32;

    private FroggyKeeper() {}

    /** The loaded, living Froggy in any level, or null. */
    @Nullable
    public static ZennozoEntity find(MinecraftServer server) {
        // Returns the first living match in level order, then entity order, so with more than one
        // alive, which one comes back depends on that order.
        for (ServerLevel level : server.m_129785_()) {
            for (Entity e : level.m_8583_()) {
                if (e instanceof ZennozoEntity z && z.m_6084_()) return z;
            }
        }
        return null;
    }

    /**
     * Spawns him minDist..maxDist blocks from her on standable ground; noFallTicks >= 0 spares
     * him fall damage that long (-1 = no extra). Null when no spot was found.
     */
    @Nullable
    public static ZennozoEntity spawnNear(ServerPlayer p, int minDist, int maxDist, Sight sight, int noFallTicks) {
        ServerLevel level = p.m_284548_();
        Vec3 at = spot(level, p, minDist, maxDist, sight);
        if (at == null) return null;
        ZennozoEntity froggy = ModEntityTypes.ZENNOZO.get().m_20615_(level);
        if (froggy == null) return null;
        froggy.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        // Applied only for values of 0 or more, so -1 leaves the entity's own default in place.
        if (noFallTicks >= 0) froggy.setNoFallTicks(noFallTicks);
        // Null when the level refuses to add him, the same result a caller sees when no spot was
        // found.
        return level.m_7967_(froggy) ? froggy : null;
    }

    /** Moves him near her the same way; from another level he is replaced by a new one there. */
    public static void bringNear(ZennozoEntity froggy, ServerPlayer p, int minDist, int maxDist, Sight sight) {
        if (froggy.m_9236_() != p.m_9236_()) {
            froggy.m_146870_();
            spawnNear(p, minDist, maxDist, sight, -1);
            return;
        }
        // In the same level he is moved where he stands; when no spot is found he stays put and
        // nothing reports it.
        Vec3 at = spot(p.m_284548_(), p, minDist, maxDist, sight);
        if (at != null) froggy.m_6021_(at.f_82479_, at.f_82480_, at.f_82481_);
    }

    @Nullable
    private static Vec3 spot(ServerLevel level, ServerPlayer p, int minDist, int maxDist, Sight sight) {
        for (int i = 0; i < TRIES; i++) {
            // The angle is spread evenly over the full circle and the distance evenly between the
            // bounds; with minDist 48, maxDist 72 and a draw of 0.5, the distance is 48 + 0.5 × 24
            // = 60 blocks.
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            double dist = minDist + level.f_46441_.m_188500_() * (maxDist - minDist);
            // Floored rather than cast, so a point at x = -3.2 lands in column -4, which contains
            // it; a cast would give -3, one block toward zero.
            int x = (int) Math.floor(p.m_20185_() + Math.cos(angle) * dist);
            int z = (int) Math.floor(p.m_20189_() + Math.sin(angle) * dist);
            BlockPos ground = ground(level, x, p.m_146904_(), z);
            if (ground == null) continue;
            // Built from the block above ground, the first of the two free blocks, so his feet
            // rest on the ground block.
            Vec3 feet = Vec3.m_82539_(ground.m_7494_());
            // A visible spot uses up one try; with ANY the first ground found is taken.
            if (sight == Sight.HIDDEN && seen(level, p, feet)) continue;
            return feet;
        }
        return null;
    }

    /** The highest block within 24 of y that he can stand on, with two free blocks above. */
    @Nullable
    private static BlockPos ground(ServerLevel level, int x, int y, int z) {
        // Scans 49 heights from 24 above down to 24 below, so the first match is the highest; a
        // column with none gives null and spot moves on to another point.
        for (int dy = 24; dy >= -24; dy--) {
            BlockPos pos = new BlockPos(x, y + dy, z);
            if (level.m_8055_(pos).m_60783_(level, pos, Direction.UP)
                    && level.m_8055_(pos.m_7494_()).m_60795_() && level.m_8055_(pos.m_6630_(2)).m_60795_()) {
                return pos;
            }
        }
        return null;
    }

    /** In her view cone (about 60 degrees each side) with nothing solid between her eyes and his head. */
    private static boolean seen(ServerLevel level, ServerPlayer p, Vec3 feet) {
        Vec3 eye = p.m_146892_();
        // Tested at head height, two blocks above the feet, so a low wall that hides only his feet
        // does not count as hiding him.
        Vec3 head = feet.m_82520_(0, 2.0, 0);
        Vec3 to = head.m_82546_(eye).m_82541_();
        // A dot product below 0.5 between her look vector and the unit vector to his head puts him
        // outside the cone; a spot straight behind her gives -1 and is never seen, whatever lies
        // in between.
        if (p.m_20252_(1.0F).m_82526_(to) < 0.5) return false;
        // Inside the cone he counts as seen only if the ray from eye to head hits no block
        // collider; fluids are ignored, so water never hides him.
        return level.m_45547_(new ClipContext(eye, head, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p))
                .m_6662_() == HitResult.Type.MISS;
    }
}
