// Stand-in for the host class net.minecraft.client.model.geom.ModelPart: not the real game, only what the mod calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

/** A model part: box cubes in model pixels, a pose, and named children. */
public final class ModelPart {
    /** x, y, z: pivot in model pixels */
    public float f_104200_, f_104201_, f_104202_;
    /** xRot, yRot, zRot in radians */
    public float f_104203_, f_104204_, f_104205_;
    /** xScale, yScale, zScale */
    public float f_233553_ = 1f, f_233554_ = 1f, f_233555_ = 1f;
    /** visible */
    public boolean f_104207_ = true;
    /** skipDraw: children still render */
    public boolean f_233556_;
    /** cubes */
    private final List<Cube> f_104212_;
    /** children */
    private final Map<String, ModelPart> f_104213_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.f_104212_ = cubes;
        this.f_104213_ = new LinkedHashMap<>(children);
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart part = f_104213_.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    /** setPos */
    public void m_104227_(float x, float y, float z) {
        f_104200_ = x;
        f_104201_ = y;
        f_104202_ = z;
    }

    /** copyFrom: takes another part's pose. */
    public void m_104315_(ModelPart other) {
        f_233553_ = other.f_233553_;
        f_233554_ = other.f_233554_;
        f_233555_ = other.f_233555_;
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
        m_104227_(other.f_104200_, other.f_104201_, other.f_104202_);
    }

    /** render in white */
    public void m_104301_(PoseStack ps, VertexConsumer out, int light, int overlay) {
        m_104306_(ps, out, light, overlay, 1f, 1f, 1f, 1f);
    }

    /** render: when visible, sends each cube's quads through the pose, then the children. */
    public void m_104306_(PoseStack ps, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_ || (f_104212_.isEmpty() && f_104213_.isEmpty())) return;
        ps.m_85836_();
        m_104299_(ps);
        if (!f_233556_) {
            for (Cube cube : f_104212_) cube.m_171332_(ps.m_85850_(), out, light, overlay, r, g, b, a);
        }
        for (ModelPart child : f_104213_.values()) child.m_104306_(ps, out, light, overlay, r, g, b, a);
        ps.m_85849_();
    }

    /** translateAndRotate: pivot (in pixels, /16), rotation Z-Y-X, then scale. */
    public void m_104299_(PoseStack ps) {
        ps.m_252880_(f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) {
            ps.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        if (f_233553_ != 1 || f_233554_ != 1 || f_233555_ != 1) ps.m_85841_(f_233553_, f_233554_, f_233555_);
    }

    /** A box of six textured faces, laid out on the texture the way the game's box texturing does. */
    public static final class Cube {
        /** Per face: 4 corners as x, y, z (pixels), u, v (0..1), then the face normal. */
        private final float[][] faces = new float[6][];

        /** A box at (x, y, z) of size (w, h, d) pixels, grown by grow, with its texture at (u, v). */
        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, float grow,
                    boolean mirror, float texW, float texH) {
            float x0 = x - grow, y0 = y - grow, z0 = z - grow;
            float x1 = x + w + grow, y1 = y + h + grow, z1 = z + d + grow;
            if (mirror) {
                float t = x1;
                x1 = x0;
                x0 = t;
            }
            float[] p7 = {x0, y0, z0}, p0 = {x1, y0, z0}, p1 = {x1, y1, z0}, p2 = {x0, y1, z0};
            float[] p3 = {x0, y0, z1}, p4 = {x1, y0, z1}, p5 = {x1, y1, z1}, p6 = {x0, y1, z1};
            float u0 = u, u1 = u + d, u2 = u + d + w, u3 = u + d + w + w, u4 = u + d + w + d, u5 = u + d + w + d + w;
            float v0 = v, v1 = v + d, v2 = v + d + h;
            faces[0] = face(new float[][]{p4, p3, p7, p0}, u1, v0, u2, v1, texW, texH, mirror, 0, -1, 0);
            faces[1] = face(new float[][]{p1, p2, p6, p5}, u2, v1, u3, v0, texW, texH, mirror, 0, 1, 0);
            faces[2] = face(new float[][]{p7, p3, p6, p2}, u0, v1, u1, v2, texW, texH, mirror, -1, 0, 0);
            faces[3] = face(new float[][]{p0, p7, p2, p1}, u1, v1, u2, v2, texW, texH, mirror, 0, 0, -1);
            faces[4] = face(new float[][]{p4, p0, p1, p5}, u2, v1, u4, v2, texW, texH, mirror, 1, 0, 0);
            faces[5] = face(new float[][]{p3, p4, p5, p6}, u4, v1, u5, v2, texW, texH, mirror, 0, 0, 1);
        }

        private static float[] face(float[][] p, float ua, float va, float ub, float vb, float texW, float texH,
                                    boolean mirror, float nx, float ny, float nz) {
            float[][] uv = {{ub / texW, va / texH}, {ua / texW, va / texH}, {ua / texW, vb / texH}, {ub / texW, vb / texH}};
            float[] f = new float[23];
            for (int i = 0; i < 4; i++) {
                // A mirrored face runs its corners backwards (and keeps each corner's uv).
                int k = mirror ? 3 - i : i;
                f[i * 5] = p[k][0];
                f[i * 5 + 1] = p[k][1];
                f[i * 5 + 2] = p[k][2];
                f[i * 5 + 3] = uv[k][0];
                f[i * 5 + 4] = uv[k][1];
            }
            f[20] = mirror ? -nx : nx;
            f[21] = ny;
            f[22] = nz;
            return f;
        }

        /** compile: each face's four vertices through the pose, in blocks (pixels / 16). */
        public void m_171332_(PoseStack.Pose pose, VertexConsumer out, int light, int overlay,
                              float r, float g, float b, float a) {
            Matrix4f m = pose.m_252922_();
            Matrix3f nm = pose.m_252943_();
            Vector4f p = new Vector4f();
            Vector3f n = new Vector3f();
            for (float[] f : faces) {
                nm.transform(n.set(f[20], f[21], f[22]));
                for (int i = 0; i < 4; i++) {
                    m.transform(p.set(f[i * 5] / 16f, f[i * 5 + 1] / 16f, f[i * 5 + 2] / 16f, 1f));
                    out.m_5954_(p.x, p.y, p.z, r, g, b, a, f[i * 5 + 3], f[i * 5 + 4], overlay, light, n.x, n.y, n.z);
                }
            }
        }
    }
}
