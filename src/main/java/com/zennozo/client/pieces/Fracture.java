/*
 * Shatters model cubes into shards without shared state; randomness comes only from the
 * RandomSource passed in. Each big cube becomes face polygons and outward hull planes. Seeds are
 * drawn inside the cubes, weighted by volume, and each seed's Voronoi cell is a list of bisecting
 * planes. A cell's shard is every cube face clipped to it, plus caps: a large square on each cell
 * wall clipped to the cube and the other walls. Small cubes are kept whole, one shard each.
 * toQuads turns a shard's polygons back into quad vertex arrays.
 */
package com.zennozo.client.pieces;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.RandomSource;

import org.joml.Vector3f;

/**
 * Cuts captured cubes into convex shards: Voronoi cells around random seeds inside the cubes.
 * Each cell keeps the cube faces inside it and gets a flesh cap where it cuts a cube open.
 */
public final class Fracture {
    /** Floats per vertex: x,y,z, r,g,b,a, u,v, nx,ny,nz. */
    private static final int V = 12;
    /**
     * One tolerance for zero normals, coincident seeds, merged corners and the slack on hull
     * planes.
     */
    private static final float EPS = 1.0E-5F;
    /** The colour of a cut. */
    private static final float CAP_R = 0.62F, CAP_G = 0.09F, CAP_B = 0.08F;

    /** One convex polygon of V-float vertices. */
    public static final class Poly {
        /**
         * Vertices in order around the polygon, V floats each.
         */
        public final List<float[]> verts;

        Poly(List<float[]> verts) { this.verts = verts; }
    }

    /** One piece: its corner points and its polygons by render type. */
    public static final class Shard {
        /**
         * Corners merged within EPS.
         */
        public final List<Vector3f> points = new ArrayList<>();
        /**
         * Insertion order keeps the render types in the order first seen.
         */
        public final Map<RenderType, List<Poly>> polys = new LinkedHashMap<>();
    }

    /** A plane n.x <= d (the inside). */
    private record Plane(float nx, float ny, float nz, float d) {
        /**
         * Negative inside, zero on the plane, positive outside. The normal is not unit length, so
         * the value is scaled by its length.
         */
        float dist(float[] v) { return nx * v[0] + ny * v[1] + nz * v[2] - d; }
    }

    private Fracture() {}

    /**
     * About n shards from the big cubes (each cut by the same cells), plus each small cube whole
     * as a shard of its own. The quads are in one frame with the main cube at the origin.
     */
    public static List<Shard> shatter(List<RenderType> types, List<float[]> big,
                                      List<RenderType> smallTypes, List<float[]> small, int n, RandomSource r) {
        // faces, hulls and volumes share the index of big.
        List<List<Poly>> faces = new ArrayList<>();
        List<List<Plane>> hulls = new ArrayList<>();
        float total = 0;
        float[] volumes = new float[big.size()];
        for (int i = 0; i < big.size(); i++) {
            faces.add(polys(big.get(i)));
            hulls.add(hull(faces.get(i)));
            volumes[i] = volume(big.get(i));
            total += volumes[i];
        }
        // Seeds fall in the cubes in proportion to their volume, so every cube gets cut.
        List<float[]> seeds = new ArrayList<>();
        // At least one seed even when n <= 0; none at all when there are no big cubes.
        for (int s = 0; s < Math.max(1, n) && !big.isEmpty(); s++) {
            float pick = r.m_188501_() * total;
            int c = 0;
            while (c < volumes.length - 1 && pick > volumes[c]) pick -= volumes[c++];
            seeds.add(inside(big.get(c), hulls.get(c), r));
        }
        List<Shard> out = new ArrayList<>();
        for (int s = 0; s < seeds.size(); s++) {
            List<Plane> cell = cell(seeds, s);
            Shard shard = new Shard();
            for (int c = 0; c < big.size(); c++) {
                List<Plane> cube = hulls.get(c);
                for (Poly face : faces.get(c)) {
                    // A face left with too few vertices after clipping is dropped.
                    Poly p = clip(face, cell);
                    if (p != null) add(shard, types.get(c), p);
                }
                // The cap on each cell wall is that wall, inside this cube and the other walls.
                for (Plane wall : cell) {
                    // The cube's own faces plus every other wall of the cell.
                    List<Plane> bounds = new ArrayList<>(cube);
                    for (Plane other : cell) if (other != wall) bounds.add(other);
                    // UVs come from the cube's first vertex.
                    Poly cap = clip(capOn(wall, faces.get(c).get(0).verts.get(0)), bounds);
                    // The cap takes its cube's render type.
                    if (cap != null) add(shard, types.get(c), cap);
                }
            }
            // A cell that clips nothing away from any cube gives no shard.
            if (!shard.polys.isEmpty()) out.add(shard);
        }
        for (int i = 0; i < small.size(); i++) {
            Shard shard = new Shard();
            // Small cubes are never cut.
            for (Poly p : polys(small.get(i))) add(shard, smallTypes.get(i), p);
            if (!shard.polys.isEmpty()) out.add(shard);
        }
        return out;
    }

    /** The polygons as quads, 4 vertices each, in a fresh array: larger polygons fan out. */
    public static float[] toQuads(List<Poly> polys) {
        int quads = 0;
        // (size − 1) / 2 quads each: 3 or 4 vertices make 1, 5 or 6 make 2.
        for (Poly p : polys) quads += (p.verts.size() - 1) / 2;
        float[] out = new float[quads * 4 * V];
        int o = 0;
        for (Poly p : polys) {
            List<float[]> v = p.verts;
            // Fan from the first vertex, two triangles a quad; an odd one ends in a doubled vertex.
            for (int i = 1; i + 1 < v.size(); i += 2) {
                // A pentagon v0…v4 gives v0 v1 v2 v3, then v0 v3 v4 v4; a triangle gives v0 v1 v2
                // v2.
                float[] last = i + 2 < v.size() ? v.get(i + 2) : v.get(i + 1);
                for (float[] q : new float[][]{v.get(0), v.get(i), v.get(i + 1), last}) {
                    System.arraycopy(q, 0, out, o, V);
                    o += V;
                }
            }
        }
        return out;
    }

    private static void add(Shard shard, RenderType type, Poly p) {
        shard.polys.computeIfAbsent(type, t -> new ArrayList<>()).add(p);
        // Each corner once: neighbouring polygons share their corners.
        for (float[] v : p.verts) {
            Vector3f at = new Vector3f(v[0], v[1], v[2]);
            // A linear scan per corner, so the work grows with the square of the corner count.
            if (shard.points.stream().noneMatch(q -> q.distanceSquared(at) < EPS * EPS)) shard.points.add(at);
        }
    }

    private static List<Poly> polys(float[] quads) {
        List<Poly> out = new ArrayList<>();
        // A trailing partial quad is ignored.
        for (int i = 0; i + 4 * V <= quads.length; i += 4 * V) {
            List<float[]> verts = new ArrayList<>(4);
            for (int k = 0; k < 4; k++) {
                float[] v = new float[V];
                System.arraycopy(quads, i + k * V, v, 0, V);
                verts.add(v);
            }
            out.add(new Poly(verts));
        }
        return out;
    }

    /** The cube as the planes of its faces, each facing out along its vertex normal. */
    private static List<Plane> hull(List<Poly> faces) {
        List<Plane> out = new ArrayList<>();
        for (Poly f : faces) {
            float[] v = f.verts.get(0);
            Vector3f nrm = new Vector3f(v[9], v[10], v[11]);
            // A face with no usable normal adds no plane.
            if (nrm.lengthSquared() < EPS) continue;
            nrm.normalize();
            // d sits EPS outside the face, so points on the face still count as inside.
            out.add(new Plane(nrm.x, nrm.y, nrm.z, nrm.x * v[0] + nrm.y * v[1] + nrm.z * v[2] + EPS));
        }
        return out;
    }

    /** The points nearer seed s than any other seed: one bisecting plane per other seed. */
    private static List<Plane> cell(List<float[]> seeds, int s) {
        float[] a = seeds.get(s);
        List<Plane> out = new ArrayList<>();
        for (int i = 0; i < seeds.size(); i++) {
            float[] b = seeds.get(i);
            // The normal points from this seed to the other.
            float nx = b[0] - a[0], ny = b[1] - a[1], nz = b[2] - a[2];
            // A seed at the same spot gives no plane.
            if (i == s || nx * nx + ny * ny + nz * nz < EPS) continue;
            // The plane through the midpoint: a = (0,0,0), b = (2,0,0) gives n = (2,0,0), d = 2,
            // inside x <= 1.
            float d = (nx * (a[0] + b[0]) + ny * (a[1] + b[1]) + nz * (a[2] + b[2])) / 2F;
            out.add(new Plane(nx, ny, nz, d));
        }
        return out;
    }

    /** A big square on the wall, facing out of the cell (counter-clockwise seen from outside), coloured as flesh, clipped later. */
    private static Poly capOn(Plane wall, float[] uvFrom) {
        Vector3f n = new Vector3f(wall.nx, wall.ny, wall.nz);
        float len = n.length();
        n.div(len);
        // The point on the wall nearest the origin: unit normal × d / |n|.
        Vector3f c = new Vector3f(n).mul(wall.d / len);
        // Any helper axis not nearly parallel to n gives a usable cross product.
        Vector3f u = Math.abs(n.x) < 0.9F ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
        // Half-side 64, so the square is 128 units across before clipping.
        u.cross(n).normalize().mul(64F);
        Vector3f w = new Vector3f(n).cross(u);
        List<float[]> verts = new ArrayList<>(4);
        float[][] corners = {{-1, -1}, {1, -1}, {1, 1}, {-1, 1}};
        for (float[] k : corners) {
            float[] v = new float[V];
            v[0] = c.x + u.x * k[0] + w.x * k[1];
            v[1] = c.y + u.y * k[0] + w.y * k[1];
            v[2] = c.z + u.z * k[0] + w.z * k[1];
            v[3] = CAP_R; v[4] = CAP_G; v[5] = CAP_B; v[6] = 1F;
            // A fixed UV from the cube, so the cap samples a single texel of its texture.
            v[7] = uvFrom[7]; v[8] = uvFrom[8];
            v[9] = n.x; v[10] = n.y; v[11] = n.z;
            verts.add(v);
        }
        return new Poly(verts);
    }

    /** The part of a convex polygon inside every plane, or null when too little is left. */
    private static Poly clip(Poly poly, List<Plane> planes) {
        List<float[]> verts = poly.verts;
        for (Plane p : planes) {
            List<float[]> next = new ArrayList<>(verts.size() + 1);
            for (int i = 0; i < verts.size(); i++) {
                float[] a = verts.get(i), b = verts.get((i + 1) % verts.size());
                float da = p.dist(a), db = p.dist(b);
                // Vertices inside or on the plane are kept.
                if (da <= 0) next.add(a);
                // An edge that crosses adds its crossing point: da = −1, db = 3 gives t = 0.25.
                if ((da < 0 && db > 0) || (da > 0 && db < 0)) next.add(lerp(a, b, da / (da - db)));
            }
            verts = next;
            // Stops at the first plane that leaves fewer than three vertices.
            if (verts.size() < 3) return null;
        }
        return new Poly(verts);
    }

    private static float[] lerp(float[] a, float[] b, float t) {
        float[] v = new float[V];
        // Position, colour, UV and normal are all interpolated.
        for (int i = 0; i < V; i++) v[i] = a[i] + (b[i] - a[i]) * t;
        return v;
    }

    /** A random point inside a cube, even over its volume: drawn in its bounds until one falls inside. */
    private static float[] inside(float[] quads, List<Plane> hull, RandomSource r) {
        float[][] box = bounds(quads);
        float[] min = box[0], max = box[1];
        float[] p = new float[3];
        // Rejection sampling in the bounding box, at most 32 tries.
        for (int tries = 0; tries < 32; tries++) {
            for (int j = 0; j < 3; j++) p[j] = min[j] + r.m_188501_() * (max[j] - min[j]);
            if (hull.stream().allMatch(h -> h.dist(p) <= 0)) return p;
        }
        // A cube turned far from the frame can miss every try: its middle is inside.
        for (int j = 0; j < 3; j++) p[j] = (min[j] + max[j]) / 2F;
        return p;
    }

    /** The volume of the box spanned by the cube's corners, never quite 0. */
    private static float volume(float[] quads) {
        float[][] box = bounds(quads);
        float[] min = box[0], max = box[1];
        // Flat cubes keep a tiny volume, so they can still be picked.
        return Math.max(EPS, (max[0] - min[0]) * (max[1] - min[1]) * (max[2] - min[2]));
    }

    /** The least and the greatest x, y, z of the quads' vertices. */
    private static float[][] bounds(float[] quads) {
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        // Steps one vertex at a time, reading only x, y and z.
        for (int i = 0; i < quads.length; i += V) {
            for (int j = 0; j < 3; j++) {
                min[j] = Math.min(min[j], quads[i + j]);
                max[j] = Math.max(max[j], quads[i + j]);
            }
        }
        return new float[][]{min, max};
    }
}
