// Stand-in for the host class com.mojang.blaze3d.vertex.DefaultVertexFormat: not the real game, only what the mod calls.
package com.mojang.blaze3d.vertex;

/**
 * NEW_ENTITY here has a name but no elements.
 */
public class DefaultVertexFormat {
    /** NEW_ENTITY: position, colour, uv, overlay, light, normal (the entity layout). */
    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY");
}
