// Stand-in for the host class net.minecraft.world.level.pathfinder.PathFinder: not the real game, only what the mod calls.
package net.minecraft.world.level.pathfinder;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;

/**
 * Finds paths by a bounded search (A* on distance) over the blocks the evaluator lets the mob
 * stand on, one block to a side at a time (level, one up, or a drop of up to three), each step
 * costing its length plus its path type's malus.
 */
public class PathFinder {
    private final NodeEvaluator nodeEvaluator;
    private final int maxVisitedNodes;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = maxVisitedNodes;
    }

    /**
     * A node waiting in the search, with its cost so far plus 1.5 times its distance to the
     * targets (as the game weighs it), so the search heads for them before filling open ground.
     */
    private record Open(Node node, double f) {}

    /**
     * findPath: searches at most maxVisitedNodes * multiplier nodes within maxRange of the start;
     * the path to the first node within accuracy of a target, else to the node nearest one, or
     * null when no node is nearer than the start.
     */
    @Nullable
    public Path m_77427_(BlockGetter level, Mob mob, Set<BlockPos> targets, float maxRange, int accuracy,
            float multiplier) {
        BlockPos start = mob.m_20183_();
        Node first = new Node(start.m_123341_(), start.m_123342_(), start.m_123343_());
        first.f_77282_ = nodeEvaluator.m_7209_(level, first.f_77271_, first.f_77272_, first.f_77273_, mob);
        Map<Node, Double> cost = new HashMap<>(Map.of(first, 0.0));
        Map<Node, Node> cameFrom = new HashMap<>();
        Set<Node> closed = new HashSet<>();
        PriorityQueue<Open> open = new PriorityQueue<>(Comparator.comparingDouble(Open::f));
        open.add(new Open(first, 0.0));
        Node best = first;
        boolean reached = false;
        while (!open.isEmpty() && closed.size() < maxVisitedNodes * multiplier) {
            Node n = open.poll().node();
            if (!closed.add(n)) {
                continue;
            }
            if (nearest(n, targets) < nearest(best, targets)) {
                best = n;
            }
            if (targets.stream().anyMatch(t -> n.m_77304_(t) <= accuracy)) {
                best = n;
                reached = true;
                break;
            }
            // Only the four side neighbours are tried; the game's walking evaluator also offers
            // diagonal steps.
            for (int i = 0; i < 4; i++) {
                Node next = step(level, mob, n, n.f_77271_ + (i == 0 ? 1 : i == 1 ? -1 : 0),
                    n.f_77273_ + (i == 2 ? 1 : i == 3 ? -1 : 0));
                // The range test is horizontal only and lets a node at exactly maxRange through;
                // the game measures the full 3D distance to the start and needs it to be less than
                // maxRange.
                if (next == null || closed.contains(next)
                    || Math.hypot(next.f_77271_ - first.f_77271_, next.f_77273_ - first.f_77273_) > maxRange) {
                    continue;
                }
                double g = cost.get(n) + Math.sqrt(1 + (next.f_77272_ - n.f_77272_) * (next.f_77272_ - n.f_77272_))
                    + next.f_77281_;
                if (g < cost.getOrDefault(next, Double.MAX_VALUE)) {
                    cost.put(next, g);
                    cameFrom.put(next, n);
                    open.add(new Open(next, g + 1.5 * nearest(next, targets)));
                }
            }
        }
        // This returns null when nothing nearer than the start was found; the game's pathfinder
        // still returns a path toward the closest node it visited, even when that is the start
        // alone.
        if (!reached && best == first) {
            return null;
        }
        LinkedList<Node> nodes = new LinkedList<>();
        for (Node n = best; n != null; n = cameFrom.get(n)) {
            nodes.addFirst(n);
        }
        Node end = best;
        BlockPos target = targets.stream().min(Comparator.comparingDouble(t -> end.m_77288_().m_123331_(t))).get();
        return new Path(nodes, target, reached);
    }

    /** The distance from the node to the nearest target. */
    private static double nearest(Node n, Set<BlockPos> targets) {
        return targets.stream().mapToDouble(t -> Math.sqrt(n.m_77288_().m_123331_(t))).min().getAsDouble();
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

    /** The node one step from n to (nx, nz): level, one up, or a drop of up to three; null if none. */
    @Nullable
    private Node step(BlockGetter level, Mob mob, Node n, int nx, int nz) {
        int cx = n.f_77271_, cy = n.f_77272_, cz = n.f_77273_;
        Node next = new Node(nx, cy, nz);
        if (standable(level, mob, nx, cy, nz, next)) {
            return next;
        }
        if (passable(level, mob, cx, cy + 1, cz) && standable(level, mob, nx, cy + 1, nz, next = new Node(nx, cy + 1, nz))) {
            return next;
        }
        if (passable(level, mob, nx, cy, nz)) {
            // The drop is fixed at three blocks here, where the game takes the mob's own maximum
            // fall distance.
            for (int y = cy - 1; y >= cy - 3; y--) {
                next = new Node(nx, y, nz);
                if (standable(level, mob, nx, y, nz, next)) {
                    return next;
                }
                if (!passable(level, mob, nx, y, nz)) {
                    break;
                }
            }
        }
        return null;
    }
}
