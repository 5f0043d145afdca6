/*
 * Draws an axis-aligned box in flesh colour into the current pose. box converts pixel coordinates
 * to blocks and emits six faces. quad writes four vertices, each with the pose matrix, the fixed
 * colour, a constant UV, full overlay, the given light and the transformed face normal. The caller
 * sets up the pose first, as ArmlessRendering does with the body part.
 */
package com.zennozo.client.cutscene;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** The raw end where a limb or the head was torn off: an opaque flesh-coloured box. */
public final class Stumps {
    /** Any opaque texture serves: the vertex colour gives the flesh. */
    private static final ResourceLocation TEXTURE = new ResourceLocation("zennozo", "textures/misc/stain_dot.png");
    /**
     * The colour every stump vertex gets.
     */
    private static final float R = 0.55F, G = 0.08F, B = 0.07F;

    private Stumps() {}

    /** A box from (x0, y0, z0) to (x1, y1, z1) in model pixels (1/16 block). */
    public static void box(PoseStack ps, MultiBufferSource buffers, int light,
                           float x0, float x1, float y0, float y1, float z0, float z1) {
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110446_(TEXTURE));
        Matrix4f m = ps.m_85850_().m_252922_();
        Matrix3f n = ps.m_85850_().m_252943_();
        // Pixels to blocks: x from 4 to 7 becomes 0.25 to 0.4375.
        float a = x0 / 16F, b = x1 / 16F, c = y0 / 16F, d = y1 / 16F, e = z0 / 16F, f = z1 / 16F;
        // Bottom, top, back, front, left, right faces, each with its outward normal and corners
        // wound to match.
        quad(vc, m, n, light, 0, -1, 0, a, c, e, b, c, e, b, c, f, a, c, f);
        quad(vc, m, n, light, 0, 1, 0, a, d, f, b, d, f, b, d, e, a, d, e);
        quad(vc, m, n, light, 0, 0, -1, a, d, e, b, d, e, b, c, e, a, c, e);
        quad(vc, m, n, light, 0, 0, 1, a, c, f, b, c, f, b, d, f, a, d, f);
        quad(vc, m, n, light, -1, 0, 0, a, c, e, a, c, f, a, d, f, a, d, e);
        quad(vc, m, n, light, 1, 0, 0, b, d, e, b, d, f, b, c, f, b, c, e);
    }

    private static void quad(VertexConsumer vc, Matrix4f m, Matrix3f n, int light,
                             float nx, float ny, float nz, float... xyz) {
        // Twelve floats, three per corner, four corners.
        for (int i = 0; i < 12; i += 3) {
            // Every vertex samples the texture's centre, so only the vertex colour shows; the
            // normal goes through the pose's normal matrix.
            vc.m_252986_(m, xyz[i], xyz[i + 1], xyz[i + 2]).m_85950_(R, G, B, 1F)
                    .m_7421_(0.5F, 0.5F).m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                    .m_252939_(n, nx, ny, nz).m_5752_();
        }
    }
}
