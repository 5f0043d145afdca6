// Stand-in for the host class net.minecraft.client.renderer.texture.AbstractTexture: not the real game, only what the mod calls.
package net.minecraft.client.renderer.texture;

/** A texture known to the TextureManager; nothing is uploaded anywhere. */
public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {
    }
}
