// Stand-in for the host class net.minecraft.world.level.pathfinder.Node: not the real game, only what the mod calls.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/** One block position of a path, with its path type. */
public class Node {
    /** x / y / z. */
    public final int f_77271_, f_77272_, f_77273_;
    /** type. */
    public BlockPathTypes f_77282_ = BlockPathTypes.BLOCKED;
    /** costMalus. */
    public float f_77281_;

    public Node(int x, int y, int z) {
        this.f_77271_ = x;
        this.f_77272_ = y;
        this.f_77273_ = z;
    }

    /** asBlockPos. */
    public BlockPos m_77288_() {
        return new BlockPos(f_77271_, f_77272_, f_77273_);
    }

    /** distanceManhattan. */
    public float m_77304_(BlockPos pos) {
        return Math.abs(pos.m_123341_() - f_77271_) + Math.abs(pos.m_123342_() - f_77272_)
            + Math.abs(pos.m_123343_() - f_77273_);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Node n && n.f_77271_ == f_77271_ && n.f_77272_ == f_77272_ && n.f_77273_ == f_77273_;
    }

    @Override
    public int hashCode() {
        // Unlike the game's node hash, this one drops the two sign bits for negative x and z, so
        // mirrored coordinates collide more often; equality still compares all three coordinates.
        return (f_77272_ & 255) | ((f_77271_ & 32767) << 8) | ((f_77273_ & 32767) << 24);
    }

    @Override
    public String toString() {
        return "Node{x=" + f_77271_ + ", y=" + f_77272_ + ", z=" + f_77273_ + ", " + f_77282_ + "}";
    }
}
