package com.zennozo.client.pieces;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Reads an entity by running its real {@code EntityRenderer} against a sink
 * {@link MultiBufferSource} and then reconstructing oriented boxes from the
 * resulting quads.
 */
final class ModelCapture {
    private ModelCapture() {
    }

    /** Floats per quad-vertex in the sink: x, y, z, r, g, b, a, u, v, nx, ny, nz. */
    static final int V = 12;

    /** One reconstructed cube: its six faces as 24 flat quad-vertices. */
    static final class Cube {
        /** Render type it was emitted under. */
        final RenderType type;
        /** 24 vertices x 12 floats. */
        final float[] quads;
        /** Box center in entity space. */
        final Vec3 center;
        /** Three local axes (entity space). */
        final Vec3[] axes;
        /** Half-extents matching {@link #axes}. */
        final double[] half;
        /** The eight corners. */
        final Vec3[] corners = new Vec3[8];

        Cube(RenderType type, float[] quads, Vec3 center, Vec3 a0, Vec3 a1, Vec3 a2, double h0, double h1, double h2) {
            this.type = type;
            this.quads = quads;
            this.center = center;
            this.axes = new Vec3[] { a0, a1, a2 };
            this.half = new double[] { h0, h1, h2 };
            int i = 0;
            for (int sx = -1; sx <= 1; sx += 2) {
                for (int sy = -1; sy <= 1; sy += 2) {
                    for (int sz = -1; sz <= 1; sz += 2) {
                        // Corner index is 4*sx + 2*sy + sz with each sign mapped to 0 or 1, so
                        // corner 0 is the (-,-,-) corner and corner 7 is (+,+,+).
                        corners[i++] = center.m_82549_(a0.m_82490_(sx * h0))
                                .m_82549_(a1.m_82490_(sy * h1))
                                .m_82549_(a2.m_82490_(sz * h2));
                    }
                }
            }
        }

        /** Approximate volume; each half-extent is clamped to at least 0.01. */
        double volume() {
            // Without the clamp a flat box would have zero volume and group() would divide by it.
            // For example, half-extents 0.5, 0.5, 0 give 8 * 0.5 * 0.5 * 0.01 = 0.02.
            return 8.0 * Math.max(half[0], 0.01) * Math.max(half[1], 0.01) * Math.max(half[2], 0.01);
        }

        /** True when {@code p} (entity space) sits inside this box, padded by {@code margin}. */
        boolean contains(Vec3 p, double margin) {
            Vec3 d = p.m_82546_(center);
            for (int k = 0; k < 3; k++) {
                if (Math.abs(d.m_82526_(axes[k])) > half[k] + margin) return false;
            }
            return true;
        }
    }

    /** Flattens one vertex stream into raw quad-vertices. */
    private static final class Sink implements VertexConsumer {
        final List<float[]> verts = new ArrayList<>();
        /**
         * Fields are never reset, so any attribute a vertex does not set keeps the previous
         * vertex's value. Before the first vertex, colour is opaque white and the normal is (0, 1,
         * 0).
         */
        private float x, y, z, r = 1, g = 1, b = 1, a = 1, u, v, nx, ny = 1, nz;

        @Override public VertexConsumer m_5483_(double px, double py, double pz) {
            x = (float) px; y = (float) py; z = (float) pz;
            return this;
        }
        @Override public VertexConsumer m_6122_(int cr, int cg, int cb, int ca) {
            r = cr / 255f; g = cg / 255f; b = cb / 255f; a = ca / 255f;
            return this;
        }
        @Override public VertexConsumer m_7421_(float tu, float tv) {
            u = tu; v = tv;
            return this;
        }
        @Override public VertexConsumer m_7122_(int ou, int ov) { return this; }
        @Override public VertexConsumer m_7120_(int lu, int lv) { return this; }
        @Override public VertexConsumer m_5601_(float qx, float qy, float qz) {
            nx = qx; ny = qy; nz = qz;
            return this;
        }
        @Override public void m_5752_() {
            verts.add(new float[] { x, y, z, r, g, b, a, u, v, nx, ny, nz });
        }
        @Override
        public void m_5954_(float px, float py, float pz, float cr, float cg, float cb, float ca,
                            float tu, float tv, int overlay, int light, float qx, float qy, float qz) {
            // Overlay and light are dropped so every entry keeps the 12-float layout given by V.
            verts.add(new float[] { px, py, pz, cr, cg, cb, ca, tu, tv, qx, qy, qz });
        }
        @Override public void m_7404_(int dr, int dg, int db, int da) {}
        @Override public void m_141991_() {}
    }

    /**
     * Renders {@code entity} and returns every cube found in its quads. The
     * entity's death/hurt timers are pinned to zero during rendering so it
     * draws an undamaged pose.
     */
    static List<Cube> capture(LivingEntity entity) {
        Minecraft mc = Minecraft.m_91087_();
        EntityRenderer<? super LivingEntity> renderer = mc.m_91290_().m_114382_(entity);
        if (!(renderer instanceof LivingEntityRenderer)) return List.of();

        Map<RenderType, Sink> sinks = new LinkedHashMap<>();
        // Buffers in any other vertex format go to a throwaway sink.
        Sink trash = new Sink();
        // One sink per render type, in first-emitted order, so the cube order is stable between
        // captures.
        MultiBufferSource source = type -> type.m_110508_() == DefaultVertexFormat.f_85812_
                ? sinks.computeIfAbsent(type, t -> new Sink())
                : trash;

        PoseStack ps = new PoseStack();
        Vec3 off = renderer.m_7860_(entity, 1.0f);
        ps.m_85837_(off.f_82479_, off.f_82480_, off.f_82481_);

        // Both timers are restored in the finally block, so even a failed render leaves the entity
        // unchanged.
        int death = entity.f_20919_;
        int hurt = entity.f_20916_;
        entity.f_20919_ = 0;
        entity.f_20916_ = 0;
        try {
            renderer.m_7392_(entity, entity.m_146908_(), 1.0f, ps, source, 0xF000F0);
        } catch (RuntimeException ignored) {
            return List.of();
        } finally {
            entity.f_20919_ = death;
            entity.f_20916_ = hurt;
        }

        List<Cube> cubes = new ArrayList<>();
        for (Map.Entry<RenderType, Sink> e : sinks.entrySet()) {
            List<float[]> vs = e.getValue().verts;
            // Leftover vertices that do not make up a whole quad are ignored.
            int quads = vs.size() / 4;
            // On a miss the window slides by one quad, so a stray quad cannot put later cubes out
            // of step. Fewer than six trailing quads are dropped.
            for (int q = 0; q + 6 <= quads; ) {
                Cube c = box(e.getKey(), vs, q);
                if (c != null) { cubes.add(c); q += 6; } else { q++; }
            }
        }
        return cubes;
    }

    /**
     * Reassembles six consecutive quads into a cube: the distinct vertices
     * (eight, or four for a flat box) give the center, two edges of the first
     * quad give two local axes and their cross product the third, and every
     * vertex must lie within the resulting half-extents.
     */
    private static Cube box(RenderType type, List<float[]> vs, int q) {
        List<Vec3> unique = new ArrayList<>(8);
        for (int i = q * 4; i < (q + 6) * 4; i++) {
            float[] v = vs.get(i);
            Vec3 p = new Vec3(v[0], v[1], v[2]);
            boolean seen = false;
            for (Vec3 u : unique) {
                if (u.m_82557_(p) < 1e-8) { seen = true; break; }
            }
            if (!seen) {
                unique.add(p);
                // More than eight distinct points cannot form a box, so there is no need to scan
                // further.
                if (unique.size() > 8) return null;
            }
        }
        // Four distinct points is the flat case, where opposite faces share their corners.
        if (unique.size() != 8 && unique.size() != 4) return null;

        Vec3 c = Vec3.f_82478_;
        for (Vec3 u : unique) c = c.m_82549_(u);
        c = c.m_82490_(1.0 / unique.size());

        // Local axes come from the first quad's edges.
        float[] v0 = vs.get(q * 4), v1 = vs.get(q * 4 + 1), v3 = vs.get(q * 4 + 3);
        Vec3 p0 = new Vec3(v0[0], v0[1], v0[2]);
        Vec3 e1 = new Vec3(v1[0], v1[1], v1[2]).m_82546_(p0);
        Vec3 e2 = new Vec3(v3[0], v3[1], v3[2]).m_82546_(p0);
        double l1 = e1.m_82553_(), l2 = e2.m_82553_();
        if (l1 < 1e-5 && l2 < 1e-5) return null;
        // A zero-length edge means the face has no width, so a perpendicular direction stands in
        // for the missing axis.
        Vec3 a1 = l1 < 1e-5 ? perpendicular(e2.m_82541_()) : e1.m_82490_(1.0 / l1);
        Vec3 a2 = l2 < 1e-5 ? a1.m_82537_(perpendicular(a1)).m_82541_() : e2.m_82490_(1.0 / l2);
        // The two axes must be close to perpendicular; 0.02 is the allowed skew.
        if (Math.abs(a1.m_82526_(a2)) > 0.02) return null;
        Vec3 a3 = a1.m_82537_(a2).m_82541_();

        // The third half-extent is the distance from the center to the first face along its normal.
        Vec3 f0 = Vec3.f_82478_;
        for (int i = 0; i < 4; i++) {
            float[] v = vs.get(q * 4 + i);
            f0 = f0.m_82520_(v[0], v[1], v[2]);
        }
        f0 = f0.m_82490_(0.25);
        double depth = Math.abs(c.m_82546_(f0).m_82526_(a3));
        // For a flat box the depth is about 0, so h3 is about 0 and volume() falls back to its
        // clamp.
        double h1 = l1 * 0.5, h2 = l2 * 0.5, h3 = depth;

        for (Vec3 u : unique) {
            Vec3 d = u.m_82546_(c);
            // The 1e-3 slack absorbs float rounding in the captured positions.
            if (Math.abs(d.m_82526_(a1)) > h1 + 1e-3) return null;
            if (Math.abs(d.m_82526_(a2)) > h2 + 1e-3) return null;
            if (Math.abs(d.m_82526_(a3)) > h3 + 1e-3) return null;
        }

        // Six quads of four vertices at twelve floats each gives 288 floats.
        float[] quads = new float[6 * 4 * V];
        for (int i = 0; i < 6 * 4; i++) {
            System.arraycopy(vs.get(q * 4 + i), 0, quads, i * V, V);
        }
        return new Cube(type, quads, c, a1, a2, a3, h1, h2, h3);
    }

    private static Vec3 perpendicular(Vec3 a) {
        // The helper direction is chosen so it is never nearly parallel to a.
        Vec3 t = Math.abs(a.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        return a.m_82537_(t).m_82541_();
    }

    /**
     * Groups cubes into pieces, largest first. A cube joins the first group whose
     * main cube either contains its center at a comparable scale, or is much larger
     * and touched by one of its corners or its center.
     */
    static List<List<Cube>> group(List<Cube> cubes) {
        List<Cube> sorted = new ArrayList<>(cubes);
        // Largest first, so the first cube in each group is its main cube. List.sort is stable, so
        // equal volumes keep capture order.
        sorted.sort((x, y) -> Double.compare(y.volume(), x.volume()));

        List<List<Cube>> groups = new ArrayList<>();
        for (Cube c : sorted) {
            List<Cube> home = null;
            for (List<Cube> g : groups) {
                Cube main = g.get(0);
                double ratio = c.volume() / main.volume();
                // Cubes with a ratio between 0.05 and 0.35 never join an existing group and always
                // start their own.
                if (ratio > 0.35 && main.contains(c.center, 0.02)) { home = g; break; }
                if (ratio < 0.05 && touches(c, main)) { home = g; break; }
            }
            if (home == null) { home = new ArrayList<>(); groups.add(home); }
            home.add(c);
        }
        return groups;
    }

    private static boolean touches(Cube small, Cube big) {
        for (Vec3 k : small.corners) if (big.contains(k, 0.03)) return true;
        // The center test also catches a small cube whose corners all lie outside the padded box.
        return big.contains(small.center, 0.03);
    }

    /** The main cube's own orientation, applied to the whole group. */
    static Quaternionf rotation(Cube main) {
        // Column-major: the columns are the local axes.
        Matrix3f m = new Matrix3f(
                (float) main.axes[0].f_82479_, (float) main.axes[0].f_82480_, (float) main.axes[0].f_82481_,
                (float) main.axes[1].f_82479_, (float) main.axes[1].f_82480_, (float) main.axes[1].f_82481_,
                (float) main.axes[2].f_82479_, (float) main.axes[2].f_82480_, (float) main.axes[2].f_82481_);
        // setFromNormalized expects orthonormal columns. The axes are only nearly perpendicular,
        // so the result is normalized again.
        return new Quaternionf().setFromNormalized(m).normalize();
    }

    static Vector3f toVec(Vec3 v) {
        return new Vector3f((float) v.f_82479_, (float) v.f_82480_, (float) v.f_82481_);
    }
}
