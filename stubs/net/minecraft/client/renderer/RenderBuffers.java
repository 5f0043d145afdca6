// Stand-in for the host class net.minecraft.client.renderer.RenderBuffers: not the real game, only what the mod calls.
package net.minecraft.client.renderer;

/** The client's buffers; Minecraft.m_91269_() holds one. */
public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    /** bufferSource */
    public MultiBufferSource.BufferSource m_110104_() {
        return bufferSource;
    }
}
