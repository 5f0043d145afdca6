// Stand-in for the host class net.minecraft.world.level.pathfinder.Path: not the real game, only what the mod calls.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** The nodes of a found way toward a target, with the index of the next node to walk to. */
public class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = List.copyOf(nodes);
        this.target = target;
        this.reached = reached;
    }

    /** advance. */
    public void m_77374_() {
        nextNodeIndex++;
    }

    /** isDone. */
    public boolean m_77392_() {
        return nextNodeIndex >= nodes.size();
    }

    /** getEndNode. */
    public Node m_77395_() {
        return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
    }

    /** getNode. */
    public Node m_77375_(int index) {
        return nodes.get(index);
    }

    /** getNodeCount. */
    public int m_77398_() {
        return nodes.size();
    }

    /** getNextEntityPos: the centre of the next node's block at its floor, for an entity of that width. */
    public Vec3 m_77380_(Entity entity) {
        Node n = nodes.get(nextNodeIndex);
        double off = (int) (entity.m_20205_() + 1.0f) * 0.5;
        return new Vec3(n.f_77271_ + off, n.f_77272_, n.f_77273_ + off);
    }

    /** getTarget. */
    public BlockPos m_77406_() {
        return target;
    }

    /** canReach: whether the last node is at the target (within the asked accuracy). */
    public boolean m_77403_() {
        return reached;
    }

    /** sameAs. */
    public boolean m_77385_(Path other) {
        // This also demands the same target; the game's sameAs compares only the node count and
        // each node's coordinates.
        return other != null && other.target.equals(target) && other.nodes.equals(nodes);
    }

    @Override
    public String toString() {
        return "Path(length=" + nodes.size() + ", target=" + target + ", reached=" + reached + ")";
    }
}
