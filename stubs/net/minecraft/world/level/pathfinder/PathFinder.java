// Stand-in for the host class net.minecraft.world.level.pathfinder.PathFinder: not the real game, only what the mod calls.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;

/**
 * Finds straight paths: from the mob's block toward the target, one block at a time along the
 * line (stepping up one block or dropping up to three), through nodes the evaluator lets the mob
 * stand on. Where no next node fits, the path ends short of the target. No search is done.
 */
public class PathFinder {
    private final NodeEvaluator nodeEvaluator;
    private final int maxVisitedNodes;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = maxVisitedNodes;
    }

    /**
     * findPath: the best straight path to one of the targets (one that reaches within
     * accuracy, else the one ending nearest), or null when not even one step can be made.
     */
    @Nullable
    public Path m_77427_(BlockGetter level, Mob mob, Set<BlockPos> targets, float maxRange, int accuracy,
            float multiplier) {
        Path best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos target : targets) {
            Path p = line(level, mob, target, maxRange, accuracy, (int) (maxVisitedNodes * multiplier));
            if (p == null) {
                continue;
            }
            double d = p.m_77395_().m_77304_(target);
            if (best == null || (p.m_77403_() && !best.m_77403_())
                || (p.m_77403_() == best.m_77403_() && d < bestDist)) {
                best = p;
                bestDist = d;
            }
        }
        return best;
    }

    private boolean standable(BlockGetter level, Mob mob, int x, int y, int z, Node into) {
        BlockPathTypes t = nodeEvaluator.m_7209_(level, x, y, z, mob);
        if (t == BlockPathTypes.OPEN || mob.m_21439_(t) < 0.0f) {
            return false;
        }
        into.f_77282_ = t;
        into.f_77281_ = mob.m_21439_(t);
        return true;
    }

    private boolean passable(BlockGetter level, Mob mob, int x, int y, int z) {
        return mob.m_21439_(nodeEvaluator.m_7209_(level, x, y, z, mob)) >= 0.0f;
    }

    @Nullable
    private Path line(BlockGetter level, Mob mob, BlockPos target, float maxRange, int accuracy, int maxNodes) {
        BlockPos start = mob.m_20183_();
        List<Node> nodes = new ArrayList<>();
        Node first = new Node(start.m_123341_(), start.m_123342_(), start.m_123343_());
        first.f_77282_ = nodeEvaluator.m_7209_(level, first.f_77271_, first.f_77272_, first.f_77273_, mob);
        nodes.add(first);
        int cx = first.f_77271_, cy = first.f_77272_, cz = first.f_77273_;
        int tx = target.m_123341_(), tz = target.m_123343_();
        double sx = cx, sz = cz;
        while (first.m_77304_(target) > accuracy && nodes.get(nodes.size() - 1).m_77304_(target) > accuracy
            && nodes.size() < Math.max(2, maxNodes)) {
            int rx = tx - cx, rz = tz - cz;
            if (rx == 0 && rz == 0) {
                break;
            }
            int nx = cx, nz = cz;
            // Step along x or z, whichever stays nearer to the straight line from the start.
            double lineX = tx - sx, lineZ = tz - sz;
            double offX = rx == 0 ? Double.MAX_VALUE
                : Math.abs((cx + Integer.signum(rx) - sx) * lineZ - (cz - sz) * lineX);
            double offZ = rz == 0 ? Double.MAX_VALUE
                : Math.abs((cx - sx) * lineZ - (cz + Integer.signum(rz) - sz) * lineX);
            if (offX <= offZ) {
                nx += Integer.signum(rx);
            } else {
                nz += Integer.signum(rz);
            }
            Node next = new Node(nx, cy, nz);
            int ny = Integer.MIN_VALUE;
            if (standable(level, mob, nx, cy, nz, next)) {
                ny = cy;
            } else if (passable(level, mob, cx, cy + 1, cz) && standable(level, mob, nx, cy + 1, nz, next = new Node(nx, cy + 1, nz))) {
                ny = cy + 1;
            } else if (passable(level, mob, nx, cy, nz)) {
                for (int y = cy - 1; y >= cy - 3; y--) {
                    Node n = new Node(nx, y, nz);
                    if (standable(level, mob, nx, y, nz, n)) {
                        next = n;
                        ny = y;
                        break;
                    }
                    if (!passable(level, mob, nx, y, nz)) {
                        break;
                    }
                }
            }
            if (ny == Integer.MIN_VALUE) {
                break;
            }
            double dx = nx - first.f_77271_, dz = nz - first.f_77273_;
            if (Math.sqrt(dx * dx + dz * dz) > maxRange) {
                break;
            }
            nodes.add(next);
            cx = nx;
            cy = ny;
            cz = nz;
        }
        boolean reached = nodes.get(nodes.size() - 1).m_77304_(target) <= accuracy;
        if (!reached && nodes.size() < 2) {
            return null;
        }
        return new Path(nodes, target, reached);
    }
}
