// Stand-in for the host class net.minecraft.client.renderer.texture.TextureManager: not the real game, only what the mod calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Textures by location, as registered; Minecraft.m_91097_() holds one. */
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();

    /** getTexture(location, default): the registered texture or the given default. */
    public AbstractTexture m_174786_(ResourceLocation location, AbstractTexture orElse) {
        // Nothing in this stub ever adds to byPath, so this always returns orElse. In Minecraft, a
        // registered texture is found.
        return byPath.getOrDefault(location, orElse);
    }
}
