// Stand-in for the host class net.minecraft.world.level.BlockGetter: not the real game, only what the mod calls.
package net.minecraft.world.level;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Something that has block states by position, and ray clips through them. */
public interface BlockGetter {
    /** getBlockState. */
    BlockState m_8055_(BlockPos pos);

    /** getFluidState. */
    default FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /** getBlockEntity. */
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    /**
     * clip: walks the blocks along the ray and returns the first hit on a block's shape (collision
     * or outline, as the context says) or on a stopping fluid; a miss at the end point otherwise.
     */
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_();
        Vec3 to = ctx.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dx);
        double tdy = sy == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dy);
        double tdz = sz == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dz);
        double tx = sx > 0 ? (x + 1 - from.f_82479_) * tdx : sx < 0 ? (from.f_82479_ - x) * tdx : Double.MAX_VALUE;
        double ty = sy > 0 ? (y + 1 - from.f_82480_) * tdy : sy < 0 ? (from.f_82480_ - y) * tdy : Double.MAX_VALUE;
        double tz = sz > 0 ? (z + 1 - from.f_82481_) * tdz : sz < 0 ? (from.f_82481_ - z) * tdz : Double.MAX_VALUE;
        // This gives up after 100000 blocks and reports a miss, where the game walks the whole
        // ray.
        for (int guard = 0; guard < 100000; guard++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockHitResult hit = clipBlock(ctx, pos, from, dx, dy, dz);
            if (hit != null) {
                return hit;
            }
            double next = Math.min(tx, Math.min(ty, tz));
            if (next > 1.0) {
                break;
            }
            if (tx == next) {
                x += sx;
                tx += tdx;
            } else if (ty == next) {
                y += sy;
                ty += tdy;
            } else {
                z += sz;
                tz += tdz;
            }
        }
        // The game's miss faces the nearest direction of from minus to, which is the opposite of
        // the ray direction used here.
        return BlockHitResult.m_82426_(to, Direction.m_122372_(dx, dy, dz), BlockPos.m_274446_(to));
    }

    /** The nearest entry of the ray into the given block's shape (or its stopping fluid), or null. */
    @Nullable
    private BlockHitResult clipBlock(ClipContext ctx, BlockPos pos, Vec3 from, double dx, double dy, double dz) {
        BlockState state = m_8055_(pos);
        // VISUAL tests the outline shape and FALLDAMAGE_RESETTING the collision shape here; the
        // game uses the visual shape, and a full block only for blocks in the
        // fall-damage-resetting tag.
        List<AABB> boxes = ctx.block() == ClipContext.Block.COLLIDER || ctx.block() == ClipContext.Block.FALLDAMAGE_RESETTING
                ? state.m_60812_(this, pos).m_83299_() : state.m_60808_(this, pos).m_83299_();
        FluidState fluid = state.m_60819_();
        boolean fluidStops = !fluid.m_76178_() && switch (ctx.fluid()) {
            case NONE -> false;
            case SOURCE_ONLY -> fluid.m_76170_();
            case ANY -> true;
            case WATER -> fluid.m_205070_(FluidTags.f_13131_);
        };
        if (fluidStops) {
            boxes = new java.util.ArrayList<>(boxes);
            boxes.add(new AABB(0, 0, 0, 1, fluid.m_76182_(), 1));
        }
        double best = Double.MAX_VALUE;
        Direction bestFace = null;
        for (AABB b : boxes) {
            double[] lo = {b.f_82288_ + pos.m_123341_(), b.f_82289_ + pos.m_123342_(), b.f_82290_ + pos.m_123343_()};
            double[] hi = {b.f_82291_ + pos.m_123341_(), b.f_82292_ + pos.m_123342_(), b.f_82293_ + pos.m_123343_()};
            double[] o = {from.f_82479_, from.f_82480_, from.f_82481_};
            double[] d = {dx, dy, dz};
            double tNear = Double.NEGATIVE_INFINITY, tFar = Double.POSITIVE_INFINITY;
            int axis = -1;
            boolean miss = false;
            for (int i = 0; i < 3; i++) {
                if (d[i] == 0) {
                    if (o[i] < lo[i] || o[i] > hi[i]) {
                        miss = true;
                        break;
                    }
                    continue;
                }
                double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
                double near = Math.min(t1, t2), far = Math.max(t1, t2);
                if (near > tNear) {
                    tNear = near;
                    axis = i;
                }
                tFar = Math.min(tFar, far);
            }
            if (!miss && tNear < 0 && tFar > 0 && dx * dx + dy * dy + dz * dz >= 1.0E-7) {
                // The ray starts inside this box: a hit just past the start, facing back along the ray.
                Vec3 at = new Vec3(from.f_82479_ + dx * 0.001, from.f_82480_ + dy * 0.001, from.f_82481_ + dz * 0.001);
                return new BlockHitResult(at, Direction.m_122372_(dx, dy, dz).m_122424_(), pos, true);
            }
            if (miss || axis < 0 || tNear > tFar || tNear < 0 || tNear > 1 || tNear >= best) {
                continue;
            }
            best = tNear;
            bestFace = switch (axis) {
                case 0 -> dx > 0 ? Direction.WEST : Direction.EAST;
                case 1 -> dy > 0 ? Direction.DOWN : Direction.UP;
                default -> dz > 0 ? Direction.NORTH : Direction.SOUTH;
            };
        }
        if (bestFace == null) {
            return null;
        }
        Vec3 at = new Vec3(from.f_82479_ + dx * best, from.f_82480_ + dy * best, from.f_82481_ + dz * best);
        return new BlockHitResult(at, bestFace, pos, false);
    }
}
