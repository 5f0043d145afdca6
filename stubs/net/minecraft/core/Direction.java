// Stand-in for the host class net.minecraft.core.Direction: not the real game, only what the mod calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

/** The six block faces with their unit steps. */
public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int dx;
    private final int dy;
    private final int dz;

    Direction(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** getStepX(). */
    public int m_122429_() { return dx; }

    /** getStepY(). */
    public int m_122430_() { return dy; }

    /** getStepZ(). */
    public int m_122431_() { return dz; }

    /** getOpposite(). */
    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** getNearest(x, y, z): the direction closest to a vector. */
    public static Direction m_122372_(double x, double y, double z) {
        Direction best = NORTH;
        // A zero vector gives DOWN here, because DOWN is the first face to beat -Double.MAX_VALUE.
        // Minecraft starts from Float.MIN_VALUE and returns NORTH for it.
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : values()) {
            double dot = x * d.dx + y * d.dy + z * d.dz;
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    /** The horizontal directions. */
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST));

        private final List<Direction> faces;

        Plane(List<Direction> faces) {
            this.faces = faces;
        }

        @Override
        public Iterator<Direction> iterator() {
            return faces.iterator();
        }
    }
}
