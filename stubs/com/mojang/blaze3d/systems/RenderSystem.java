// Stand-in for the host class com.mojang.blaze3d.systems.RenderSystem: not the real game, only what the mod calls.
package com.mojang.blaze3d.systems;

/** Keeps the render state it is given (shader colour, blending) and draws nothing. */
public class RenderSystem {
    private static final float[] SHADER_COLOR = {1f, 1f, 1f, 1f};
    private static boolean blend;
    private static boolean defaultBlendFunc;

    /**
     * The game asserts the render thread in these calls; this stub checks no thread.
     */
    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    /** Sets the blend function to src alpha / one minus src alpha. */
    public static void defaultBlendFunc() {
        defaultBlendFunc = true;
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }
}
