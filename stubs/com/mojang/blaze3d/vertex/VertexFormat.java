// Stand-in for the host class com.mojang.blaze3d.vertex.VertexFormat: not the real game, only what the mod calls.
package com.mojang.blaze3d.vertex;

/** A named vertex layout; only its identity matters here. */
public class VertexFormat {
    /**
     * Only a name here, no elements.
     */
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
