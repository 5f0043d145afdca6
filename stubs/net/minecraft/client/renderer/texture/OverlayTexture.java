// Stand-in for the host class net.minecraft.client.renderer.texture.OverlayTexture: not the real game, only what the mod calls.
package net.minecraft.client.renderer.texture;

/**
 * Minecraft's OverlayTexture also holds a 16x16 overlay texture. This stub keeps only the packing.
 */
public class OverlayTexture {
    /** NO_OVERLAY: u 0, v 10 packed as u | v << 16. */
    public static final int f_118083_ = m_118093_(0, 10);

    /** pack */
    public static int m_118093_(int u, int v) {
        return u | v << 16;
    }
}
