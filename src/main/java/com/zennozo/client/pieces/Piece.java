/*
 * Advances one box-shaped body per call to step: it saves where every sample point was, applies
 * gravity and damping, moves and rotates the body, then tests each sample point against the block
 * collision boxes. Block contacts found in a step are stored in a shared static table, fed to an
 * iterative impulse solver, and then used for a positional push-out. Contacts with another piece
 * come through collide, which tests this piece's samples against the other's oriented box and sets
 * the touching flag that the next step reads to decide on sleep. All instances share the static
 * scratch vectors and the contact table, so each call overwrites values a previous call left in
 * them.
 */
package com.zennozo.client.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** One pooled rigid body. Owns its dynamics: integration, sample-point
 *  collision against the blocks, and piece-on-piece impulses, plus the
 *  geometry it is drawn with. */
final class Piece {
    /**
     * Removed from vel.y as GRAVITY * dt each step, so with dt = 0.05 the vertical speed drops by
     * 0.8 per step.
     */
    static final float GRAVITY = 16f;
    /**
     * Applies only when the normal approach speed exceeds 2; slower block hits get no bounce.
     */
    private static final float RESTITUTION = 0.22f;
    /**
     * Coulomb limit: the tangential impulse never exceeds 0.65 times the normal impulse of the
     * same contact.
     */
    private static final float FRICTION = 0.65f;
    /**
     * A point up to 0.003 outside a block box still counts as touching it, and the lower block
     * probe is offset by twice this.
     */
    private static final double SKIN = 0.003;
    /**
     * Also sizes CONTACTS, so once 64 contacts are found, the remaining sample points are not
     * tested that step.
     */
    private static final int MAX_CONTACTS = 64;

    // Shared scratch for the solver.
    private static final Quaternionf QA = new Quaternionf(), QB = new Quaternionf();
    /**
     * Shared by every instance: applyImpulse writes T1 and effectiveInv writes T2, so a result
     * held in one of these is overwritten by the next such call.
     */
    private static final Vector3f T1 = new Vector3f(), T2 = new Vector3f(), T3 = new Vector3f(), T4 = new Vector3f(),
            R = new Vector3f(), RB = new Vector3f(), N = new Vector3f(), VP = new Vector3f(), VB = new Vector3f(),
            TT = new Vector3f(), P = new Vector3f(), L = new Vector3f(), J = new Vector3f();

    /** Vertex data drawn with one render type. */
    static final class Draw {
        final RenderType type;
        final float[] verts;

        Draw(RenderType type, float[] verts) {
            this.type = type;
            this.verts = verts;
        }
    }

    final List<Draw> draws = new ArrayList<>();
    /**
     * Half extents of the box, used for mass, for inertia, and as the box that other pieces'
     * samples are tested against in collide.
     */
    final Vector3f half;
    final List<Vector3f> samples = new ArrayList<>(); // interior collision sample points (local space)
    /**
     * Flat x,y,z triples, with sample i at index i * 3.
     */
    private float[] prevPts = new float[0]; // sample world points from the previous step (stab resolution)
    /**
     * Bounding-sphere radius; collide skips a pair whose centres are farther apart than the sum of
     * the two radii.
     */
    final float radius;
    final float invMass;
    /**
     * Diagonal of the inverse inertia tensor in the body's local frame.
     */
    final Vector3f invInertia;

    double x;
    double y;
    double z;
    double xo;
    double yo;
    double zo;
    /**
     * Rotation from local to world space, kept at unit length by integrateRotation.
     */
    final Quaternionf rot = new Quaternionf();
    final Quaternionf rotO = new Quaternionf();
    final Vector3f vel = new Vector3f();
    final Vector3f ang = new Vector3f();

    int age;
    int life;
    boolean asleep;
    /**
     * Counts consecutive steps that are supported and slow; reset to zero by any other step or by
     * wake.
     */
    private int still;
    private boolean touching; // piece-piece contact this tick (keeps a resting pile from freefalling)

    float tr = 1f;
    float tg = 1f;
    float tb = 1f;
    boolean bleeds;
    int bloodColor;
    boolean pooled;
    float lastImpact; // normal speed of the strongest block hit this step
    int kickedUntil;

    final int body;

    /**
     * Mass is the box volume at density 1: half extents of 0.25 give sides of 0.5, mass 0.125,
     * invMass 8, and each invInertia component 12 / (0.125 * 0.5) = 192.
     */
    Piece(int body, Vector3f half, float radius) {
        this.body = body;
        this.half = half;
        this.radius = radius;
        // Each side is at least 0.04 and mass at least 0.005, so invMass is at most 200 and the
        // inverses stay finite for flat or tiny pieces.
        float sx = Math.max(half.x, 0.02f) * 2, sy = Math.max(half.y, 0.02f) * 2, sz = Math.max(half.z, 0.02f) * 2;
        float mass = Math.max(0.005f, sx * sy * sz);
        this.invMass = 1f / mass;
        // Solid-box inertia m(b² + c²)/12 per axis, inverted.
        this.invInertia = new Vector3f(12f / (mass * (sy * sy + sz * sz)),
                12f / (mass * (sx * sx + sz * sz)), 12f / (mass * (sx * sx + sy * sy)));
    }

    /**
     * Rotates v into the local frame with the conjugate, scales it by the diagonal inverse
     * inertia, and rotates back; out may be the same vector as v.
     */
    private Vector3f invInertiaWorld(Vector3f v, Vector3f out) {
        QA.set(rot).conjugate();
        out.set(v).rotate(QA).mul(invInertia);
        return out.rotate(rot);
    }

    /** local point -> world, written into out. */
    Vector3f worldPoint(Vector3f local, Vector3f out) {
        out.set(local).rotate(rot);
        return out.add((float) x, (float) y, (float) z);
    }

    /**
     * Velocity of the body point at offset r from the centre: ang × r + vel.
     */
    private Vector3f pointVel(Vector3f r, Vector3f out) {
        return out.set(ang).cross(r).add(vel);
    }

    void wake() {
        asleep = false;
        still = 0;
    }

    /**
     * Linear velocity changes by invMass * j and angular velocity by the world inverse inertia
     * times r × j.
     */
    void applyImpulse(Vector3f r, Vector3f j) {
        vel.fma(invMass, j);
        ang.add(invInertiaWorld(T1.set(r).cross(j), T1));
    }

    /**
     * Inverse effective mass along n at offset r: invMass + n · ((I⁻¹ (r × n)) × r), the
     * denominator the solvers divide by.
     */
    float effectiveInv(Vector3f r, Vector3f n) {
        Vector3f ra = T2.set(r).cross(n);
        invInertiaWorld(ra, ra).cross(r);
        return invMass + n.dot(ra);
    }

    // ---------------------------------------------------------------- step

    void step(Level level, float dt) {
        // A sleeping piece does not move and leaves lastImpact and its sleep counter as they were.
        if (asleep) {
            return;
        }
        // Remember where every sample point was, so the block pass can tell
        // which face of a block each point crossed during this step.
        int n = samples.size();
        // Reallocated only when the sample count changes.
        if (prevPts.length != n * 3) {
            prevPts = new float[n * 3];
        }
        for (int i = 0; i < n; i++) {
            worldPoint(samples.get(i), P);
            prevPts[i * 3] = P.x;
            prevPts[i * 3 + 1] = P.y;
            prevPts[i * 3 + 2] = P.z;
        }
        // Integrate free motion.
        vel.y -= GRAVITY * dt;
        // Damping is a fixed factor per step, not scaled by dt.
        vel.mul(0.998f);
        ang.mul(0.995f);
        x += vel.x * dt;
        y += vel.y * dt;
        z += vel.z * dt;
        // q += 0.5 * w * q * dt
        integrateRotation(dt);

        // Block resolution over the sample points: every surface the point is
        // behind (within SKIN), preferring the entry face it swept across this
        // step. Covers the floor slab and its side walls in one rule.
        int count = 0;
        // At most one contact comes from each sample point.
        for (int i = 0; i < n && count < MAX_CONTACTS; i++) {
            worldPoint(samples.get(i), P);
            if (contact(level, P, prevPts[i * 3], prevPts[i * 3 + 1], prevPts[i * 3 + 2], CONTACTS[count])) {
                count++;
            }
        }
        // Reset before solving, so it holds only this step's strongest first-pass block hit.
        lastImpact = 0f;
        if (count > 0) {
            solve(count);
            correct(count);
        }
        // A piece with no block contact counts as supported if collide touched it since the
        // previous step; the flag is cleared so each contact counts once.
        boolean supported = count > 0 || touching;
        touching = false;
        // Sleep thresholds loosen once the piece is older than 60 ticks.
        float vMax = age > 60 ? 0.22f : 0.12f, wMax = age > 60 ? 0.9f : 0.45f;
        if (supported && vel.lengthSquared() < vMax * vMax && ang.lengthSquared() < wMax * wMax) {
            // The piece falls asleep on the 19th consecutive quiet supported step.
            if (++still > 18) {
                asleep = true; // at rest: step() skips it until woken
                vel.zero();
                ang.zero();
            }
        } else {
            still = 0;
        }
        // A piece that somehow got far below the level is junk.
        if (y < level.m_141937_() - 16) {
            life = 0;
        }
    }

    /**
     * Adds 0.5 * dt * (ω ⊗ q) with ω as a pure quaternion multiplied on the left, treating ang as
     * a world-frame angular velocity.
     */
    private void integrateRotation(float dt) {
        float wx = ang.x, wy = ang.y, wz = ang.z;
        float bx = rot.x, by = rot.y, bz = rot.z, bw = rot.w;
        float h = 0.5f * dt;
        rot.x += h * (wx * bw + wy * bz - wz * by);
        rot.y += h * (-wx * bz + wy * bw + wz * bx);
        rot.z += h * (wx * by - wy * bx + wz * bw);
        rot.w += h * (-wx * bx - wy * by - wz * bz);
        // The explicit Euler update drifts off unit length, so renormalizing keeps rot a valid
        // rotation.
        rot.normalize();
    }

    // ------------------------------------------------------ block contacts

    /** A sample point in contact: point, outward normal, penetration depth. */
    private final static float[][] CONTACTS = new float[MAX_CONTACTS][7]; // reused scratch: {px,py,pz,nx,ny,nz,depth}

    /** Corner test against ONE sample point: resolve on the shallowest
     *  in-reach axis. Fills `out` and returns true on contact. */
    private static boolean contact(Level level, Vector3f p, float qx, float qy, float qz, float[] out) {
        // Probes the block at the point, then the block at a point 2 * SKIN lower, so a point
        // resting just above a block top still finds that block.
        for (int dy = 0; dy >= -1; dy--) {
            BlockPos bp = BlockPos.m_274561_(p.x, p.y + dy * SKIN * 2, p.z);
            // Skips the lower probe when it lands in the same block row as the first probe.
            if (dy == -1 && bp.m_123342_() == (int) Math.floor(p.y)) {
                continue;
            }
            if (!level.m_46749_(bp)) {
                continue;
            }
            BlockState state = level.m_8055_(bp);
            if (state.m_60795_()) {
                continue;
            }
            VoxelShape shape = state.m_60812_(level, bp);
            if (shape.m_83281_()) {
                continue;
            }
            // Boxes are in block-local coordinates and are shifted by the block position; the
            // first box the point is within SKIN of decides the contact.
            for (AABB box : shape.m_83299_()) {
                double minX = box.f_82288_ + bp.m_123341_(), maxX = box.f_82291_ + bp.m_123341_();
                double minY = box.f_82289_ + bp.m_123342_(), maxY = box.f_82292_ + bp.m_123342_();
                double minZ = box.f_82290_ + bp.m_123343_(), maxZ = box.f_82293_ + bp.m_123343_();
                // Rejects the box unless the point lies strictly inside it grown by SKIN on every
                // side.
                if (p.x <= minX - SKIN || p.x >= maxX + SKIN || p.y <= minY - SKIN
                        || p.y >= maxY + SKIN || p.z <= minZ - SKIN || p.z >= maxZ + SKIN) {
                    continue;
                }
                float bnx = 0, bny = 0, bnz = 0;
                double best = Double.MAX_VALUE;
                // A face is a candidate only if last step's point was on or outside it (within
                // 1e-4); of those, the one the point is least deep behind wins. Example: qy =
                // 64.1, p.y = 63.98, top at 64 gives the top face with depth 0.02.
                if (qy >= maxY - 1e-4 && maxY - p.y < best) {
                    best = maxY - p.y;
                    bnx = 0;
                    bny = 1;
                    bnz = 0;
                }
                if (qy <= minY + 1e-4 && p.y - minY < best) {
                    best = p.y - minY;
                    bnx = 0;
                    bny = -1;
                    bnz = 0;
                }
                if (qx <= minX + 1e-4 && p.x - minX < best) {
                    best = p.x - minX;
                    bnx = -1;
                    bny = 0;
                    bnz = 0;
                }
                if (qx >= maxX - 1e-4 && maxX - p.x < best) {
                    best = maxX - p.x;
                    bnx = 1;
                    bny = 0;
                    bnz = 0;
                }
                if (qz <= minZ + 1e-4 && p.z - minZ < best) {
                    best = p.z - minZ;
                    bnx = 0;
                    bny = 0;
                    bnz = -1;
                }
                if (qz >= maxZ - 1e-4 && maxZ - p.z < best) {
                    best = maxZ - p.z;
                    bnx = 0;
                    bny = 0;
                    bnz = 1;
                }
                // No face was crossed, since the point started inside. The top face is the
                // default, and another face replaces it only if it is shallower by more than 1e-4.
                if (best == Double.MAX_VALUE) {
                    // Reach miss -> shallowest overlap axis (may exceed SKIN).
                    best = maxY - p.y;
                    bnx = 0;
                    bny = 1;
                    bnz = 0;
                    if (p.x - minX < best - 1e-4) {
                        best = p.x - minX;
                        bnx = -1;
                        bny = 0;
                        bnz = 0;
                    }
                    if (maxX - p.x < best - 1e-4) {
                        best = maxX - p.x;
                        bnx = 1;
                        bny = 0;
                        bnz = 0;
                    }
                    if (p.z - minZ < best - 1e-4) {
                        best = p.z - minZ;
                        bnx = 0;
                        bny = 0;
                        bnz = -1;
                    }
                    if (maxZ - p.z < best - 1e-4) {
                        best = maxZ - p.z;
                        bnx = 0;
                        bny = 0;
                        bnz = 1;
                    }
                    if (p.y - minY < best - 1e-4) {
                        best = p.y - minY;
                        bnx = 0;
                        bny = -1;
                        bnz = 0;
                    }
                }
                out[0] = p.x;
                out[1] = p.y;
                out[2] = p.z;
                out[3] = bnx;
                out[4] = bny;
                out[5] = bnz;
                // A point in the SKIN band outside the face gives a negative distance, clamped to
                // zero depth.
                out[6] = (float) Math.max(0, best);
                return true;
            }
        }
        return false;
    }

    /**
     * Four sequential passes over all contacts, so impulses from one contact can be corrected by
     * later ones.
     */
    private void solve(int count) {
        for (int it = 0; it < 4; it++) {
            for (int c = 0; c < count; c++) {
                float[] k = CONTACTS[c];
                R.set(k[0] - (float) x, k[1] - (float) y, k[2] - (float) z);
                N.set(k[3], k[4], k[5]);
                pointVel(R, VP);
                float vn = VP.dot(N);
                if (vn >= 0) {
                    continue; // separating already (e.g. a prior contact's bounce)
                }
                if (it == 0) {
                    lastImpact = Math.max(lastImpact, -vn);
                }
                // Example: vn = -3 uses e = 0.22, so jn = 3.66 / effectiveInv; vn = -1 uses e = 0
                // and only cancels the approach.
                float e = vn < -2f ? RESTITUTION : 0f;
                float jn = -(1f + e) * vn / effectiveInv(R, N);
                applyImpulse(R, J.set(N).mul(jn));

                pointVel(R, VP);
                // Tangential slip is the point velocity after the normal impulse with its normal
                // component removed.
                TT.set(VP).fma(-VP.dot(N), N);
                float vt = TT.length();
                if (vt > 1e-4f) {
                    TT.div(vt);
                    // Takes the smaller of the impulse that stops the slip and the friction limit
                    // FRICTION * jn.
                    float jt = Math.min(vt / effectiveInv(R, TT), FRICTION * jn);
                    applyImpulse(R, J.set(TT).mul(-jt));
                }
            }
        }
    }

    /**
     * Per axis, the largest push in each direction is kept instead of summing, so many samples on
     * one face move the body once. Example: +y depth 0.02 and -y depth 0.01 give y += 0.01 * 0.9 =
     * 0.009.
     */
    private void correct(int count) {
        // Conservative translation from the deepest per-axis overlap, softened.
        float px = 0, nx = 0, py = 0, ny = 0, pz = 0, nz = 0;
        for (int c = 0; c < count; c++) {
            float[] k = CONTACTS[c];
            float d = k[6];
            px = Math.max(px, k[3] * d);
            nx = Math.min(nx, k[3] * d);
            py = Math.max(py, k[4] * d);
            ny = Math.min(ny, k[4] * d);
            pz = Math.max(pz, k[5] * d);
            nz = Math.min(nz, k[5] * d);
        }
        x += (px + nx) * 0.9f;
        y += (py + ny) * 0.9f;
        z += (pz + nz) * 0.9f;
    }

    // ------------------------------------------ piece-on-piece (OBB SAT)

    /** Impulse-based contact with another pooled piece. */
    void collide(Piece o) {
        // Bounding-sphere early exit.
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        float rr = radius + o.radius;
        if (dx * dx + dy * dy + dz * dz > rr * rr) {
            return;
        }
        QB.set(o.rot).conjugate(); // world -> B local
        for (Vector3f s : samples) {
            worldPoint(s, P); // this piece's sample, world
            // Point into B's local frame; find the shallowest SAT axis.
            L.set((float) (P.x - o.x), (float) (P.y - o.y), (float) (P.z - o.z)).rotate(QB);
            // Each value is how far inside B's face along that axis the point lies; any value of
            // zero or less means the point is outside B.
            float ex = o.half.x - Math.abs(L.x), ey = o.half.y - Math.abs(L.y), ez = o.half.z - Math.abs(L.z);
            if (ex <= 0 || ey <= 0 || ez <= 0) {
                continue;
            }
            float depth;
            // The axis with the least overlap gives the normal, with ties going to x, then y.
            if (ex <= ey && ex <= ez) {
                depth = ex;
                N.set(Math.signum(L.x), 0, 0);
            } else if (ey <= ez) {
                depth = ey;
                N.set(0, Math.signum(L.y), 0);
            } else {
                depth = ez;
                N.set(0, 0, Math.signum(L.z));
            }
            N.rotate(o.rot); // B-local normal -> world (pointing out of B)

            touching = true;
            o.touching = true;
            R.set(P.x - (float) x, P.y - (float) y, P.z - (float) z);
            RB.set(P.x - (float) o.x, P.y - (float) o.y, P.z - (float) o.z);
            pointVel(R, VP);
            o.pointVel(RB, VB);
            // Relative normal velocity of this piece's point against B's point; negative means
            // closing.
            float vn = VP.sub(VB).dot(N); // closing speed along N
            // A sleeping B wakes only for a hit closing faster than 1.5; otherwise it acts as
            // immovable for this contact.
            if (o.asleep && vn < -1.5f) {
                o.wake();
            }
            // When B stays asleep, the whole impulse and positional push fall on this piece.
            boolean both = !o.asleep;
            if (vn < 0) {
                float denom = effectiveInv(R, N) + (both ? o.effectiveInv(RB, N) : 0);
                // Fixed restitution of 0.1 for piece-on-piece hits.
                float j = -(1f + 0.1f) * vn / denom;
                applyImpulse(R, J.set(N).mul(j));
                if (both) {
                    o.applyImpulse(RB, J.set(N).mul(-j));
                }
            }
            // Positional: push apart along N, mass-weighted.
            float total = both ? invMass + o.invMass : invMass;
            // Example: depth 0.05 gives push 0.04; with equal masses, each piece moves 0.02 apart,
            // and no single push exceeds 0.064.
            float push = Math.min(depth, 0.08f) * 0.8f;
            x += N.x * push * invMass / total;
            y += N.y * push * invMass / total;
            z += N.z * push * invMass / total;
            if (both) {
                o.x -= N.x * push * o.invMass / total;
                o.y -= N.y * push * o.invMass / total;
                o.z -= N.z * push * o.invMass / total;
            }
        }
    }
}
