// Stand-in for the host class net.minecraft.client.renderer.RenderType: not the real game, only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** A named way to draw (format and texture); one instance per kind and texture, as the game memoizes them. */
public class RenderType {
    private static final Map<String, RenderType> CACHE = new HashMap<>();

    private final String name;
    private final VertexFormat format;
    private final ResourceLocation texture;

    protected RenderType(String name, VertexFormat format, ResourceLocation texture) {
        this.name = name;
        this.format = format;
        this.texture = texture;
    }

    private static synchronized RenderType entity(String kind, ResourceLocation texture) {
        return CACHE.computeIfAbsent(kind + "[" + texture + "]",
                k -> new RenderType(kind, DefaultVertexFormat.f_85812_, texture));
    }

    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) {
        return entity("entity_translucent", texture);
    }

    /** entityCutoutNoCull (the default for entity models) */
    public static RenderType m_110458_(ResourceLocation texture) {
        return entity("entity_cutout_no_cull", texture);
    }

    /** entitySolid */
    public static RenderType m_110446_(ResourceLocation texture) {
        return entity("entity_solid", texture);
    }

    /** format */
    public VertexFormat m_110508_() {
        return format;
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
