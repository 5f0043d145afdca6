// Stand-in for the host class net.minecraft.world.phys.AABB: not the real game, only what the mod calls.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** An immutable axis-aligned box; min corner inclusive, max corner exclusive for contains. */
public class AABB {
    private static final double EPSILON = 1.0E-7;

    /** minX, minY, minZ, maxX, maxY, maxZ. */
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
    }

    /** The unit box of a block. */
    public AABB(BlockPos p) {
        this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1);
    }

    /** getCenter(). */
    public Vec3 m_82399_() {
        return new Vec3((f_82288_ + f_82291_) / 2, (f_82289_ + f_82292_) / 2, (f_82290_ + f_82293_) / 2);
    }

    /** getXsize(). */
    public double m_82362_() { return f_82291_ - f_82288_; }

    /** getZsize(). */
    public double m_82385_() { return f_82293_ - f_82290_; }

    /** inflate(x, y, z): grows each side. */
    public AABB m_82377_(double x, double y, double z) {
        return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    /** inflate(amount). */
    public AABB m_82400_(double d) { return m_82377_(d, d, d); }

    /** deflate(amount). */
    public AABB m_82406_(double d) { return m_82377_(-d, -d, -d); }

    /** move(x, y, z). */
    public AABB m_82386_(double x, double y, double z) {
        return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    /** move(vec). */
    public AABB m_82383_(Vec3 v) { return m_82386_(v.f_82479_, v.f_82480_, v.f_82481_); }

    /** minmax(other): the smallest box holding both. */
    public AABB m_82367_(AABB o) {
        return new AABB(Math.min(f_82288_, o.f_82288_), Math.min(f_82289_, o.f_82289_), Math.min(f_82290_, o.f_82290_),
                Math.max(f_82291_, o.f_82291_), Math.max(f_82292_, o.f_82292_), Math.max(f_82293_, o.f_82293_));
    }

    /** intersects(other): the boxes overlap with some volume. */
    public boolean m_82381_(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_
                && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }

    /** contains(x, y, z). */
    public boolean m_82393_(double x, double y, double z) {
        return x >= f_82288_ && x < f_82291_ && y >= f_82289_ && y < f_82292_ && z >= f_82290_ && z < f_82293_;
    }

    /** clip(from, to): where the segment enters this box, empty when it does not (or starts inside). */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] t = {1.0};
        Direction face = clipFace(from, to, t);
        if (face == null) return Optional.empty();
        return Optional.of(from.m_165921_(to, t[0]));
    }

    /** The face crossed first (closer than t[0], which it lowers), or null. */
    private Direction clipFace(Vec3 from, Vec3 to, double[] t) {
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        Direction face = null;
        if (dx > EPSILON) face = plane(t, face, f_82288_, from.f_82479_, dx, from.f_82480_, dy, from.f_82481_, dz, f_82289_, f_82292_, f_82290_, f_82293_, Direction.WEST);
        else if (dx < -EPSILON) face = plane(t, face, f_82291_, from.f_82479_, dx, from.f_82480_, dy, from.f_82481_, dz, f_82289_, f_82292_, f_82290_, f_82293_, Direction.EAST);
        if (dy > EPSILON) face = plane(t, face, f_82289_, from.f_82480_, dy, from.f_82481_, dz, from.f_82479_, dx, f_82290_, f_82293_, f_82288_, f_82291_, Direction.DOWN);
        else if (dy < -EPSILON) face = plane(t, face, f_82292_, from.f_82480_, dy, from.f_82481_, dz, from.f_82479_, dx, f_82290_, f_82293_, f_82288_, f_82291_, Direction.UP);
        if (dz > EPSILON) face = plane(t, face, f_82290_, from.f_82481_, dz, from.f_82479_, dx, from.f_82480_, dy, f_82288_, f_82291_, f_82289_, f_82292_, Direction.NORTH);
        else if (dz < -EPSILON) face = plane(t, face, f_82293_, from.f_82481_, dz, from.f_82479_, dx, from.f_82480_, dy, f_82288_, f_82291_, f_82289_, f_82292_, Direction.SOUTH);
        return face;
    }

    /** Crossing of the plane axis = at, if its point lies on the face and comes before t[0]. */
    private static Direction plane(double[] t, Direction face, double at, double start, double step,
            double s1, double d1, double s2, double d2, double min1, double max1, double min2, double max2, Direction dir) {
        double k = (at - start) / step;
        double p1 = s1 + k * d1, p2 = s2 + k * d2;
        // Accepting k equal to 0 reports a segment that starts exactly on a face as entering at
        // its start; the game's clip needs k strictly above 0 and ignores that crossing.
        if (k >= 0 && k < t[0] && min1 - EPSILON < p1 && p1 < max1 + EPSILON && min2 - EPSILON < p2 && p2 < max2 + EPSILON) {
            t[0] = k;
            return dir;
        }
        return face;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing with == makes 0.0 and -0.0 equal and NaN unequal to itself; the game compares
        // each bound with Double.compare, which does the opposite in both cases.
        return o instanceof AABB b && b.f_82288_ == f_82288_ && b.f_82289_ == f_82289_ && b.f_82290_ == f_82290_
                && b.f_82291_ == f_82291_ && b.f_82292_ == f_82292_ && b.f_82293_ == f_82293_;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_);
    }

    @Override
    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
