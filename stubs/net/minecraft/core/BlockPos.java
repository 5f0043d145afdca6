// Stand-in for the host class net.minecraft.core.BlockPos: not the real game, only what the mod calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** An immutable block position; every step returns a new one. */
public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** BlockPos(Vec3i). */
    public BlockPos(Vec3i v) {
        this(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    /** containing(x, y, z): the block that holds a point. */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** containing(position). */
    public static BlockPos m_274446_(Position p) {
        return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_());
    }

    /** offset(dx, dy, dz). */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this
                : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    /** above(). */
    public BlockPos m_7494_() { return m_6630_(1); }

    /** above(n). */
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }

    /** below(). */
    public BlockPos m_7495_() { return m_6625_(1); }

    /** below(n). */
    public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }

    /** north(). */
    public BlockPos m_122012_() { return m_7918_(0, 0, -1); }

    /** south(). */
    public BlockPos m_122019_() { return m_7918_(0, 0, 1); }

    /** west(). */
    public BlockPos m_122024_() { return m_7918_(-1, 0, 0); }

    /** east(). */
    public BlockPos m_122029_() { return m_7918_(1, 0, 0); }

    /** relative(direction). */
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }

    /** relative(direction, n). */
    public BlockPos m_5484_(Direction d, int n) {
        return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
    }

    /** immutable(): this position as a plain BlockPos. */
    public BlockPos m_7949_() { return this; }

    /** asLong(): packs the coordinates (26 bits x, 12 bits y, 26 bits z) as vanilla does. */
    public long m_121878_() {
        return m_121882_(m_123341_(), m_123342_(), m_123343_());
    }

    /** asLong(x, y, z). */
    public static long m_121882_(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    /** of(packed): unpacks asLong(). */
    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed >> 38);
        int y = (int) (packed << 52 >> 52);
        int z = (int) (packed << 26 >> 38);
        return new BlockPos(x, y, z);
    }

    /** betweenClosed(a, b): every position in the box spanned by a and b, one mutable cursor. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.m_123341_(), b.m_123341_()), x1 = Math.max(a.m_123341_(), b.m_123341_());
        int y0 = Math.min(a.m_123342_(), b.m_123342_()), y1 = Math.max(a.m_123342_(), b.m_123342_());
        int z0 = Math.min(a.m_123343_(), b.m_123343_()), z1 = Math.max(a.m_123343_(), b.m_123343_());
        return () -> new Iterator<>() {
            private final MutableBlockPos cursor = new MutableBlockPos();
            private final long total = (long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1);
            private long index;

            @Override
            public boolean hasNext() {
                return index < total;
            }

            @Override
            public BlockPos next() {
                if (!hasNext()) throw new NoSuchElementException();
                int w = x1 - x0 + 1, d = z1 - z0 + 1;
                // The order differs from Minecraft. Here x varies fastest, then z, then y: for a
                // 2x2x2 box, index 2 is (x0, y0, z0+1). Minecraft steps x, then y, then z.
                int x = (int) (index % w), z = (int) (index / w % d), y = (int) (index / w / d);
                index++;
                return cursor.m_122178_(x0 + x, y0 + y, z0 + z);
            }
        };
    }

    /** A position that can be moved in place; immutable() copies it out. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        /** set(x, y, z). */
        public MutableBlockPos m_122178_(int x, int y, int z) {
            setCoords(x, y, z);
            return this;
        }

        @Override
        public BlockPos m_7918_(int dx, int dy, int dz) {
            return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(this);
        }
    }
}
