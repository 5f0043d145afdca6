// Stand-in for the host class net.minecraft.client.renderer.GameRenderer: not the real game, only what the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

/** Holds the main camera (Minecraft.f_91063_). */
public class GameRenderer {
    private final Camera mainCamera;

    /**
     * The camera is passed in here; the game's GameRenderer makes its own main camera.
     */
    public GameRenderer(Camera mainCamera) {
        this.mainCamera = mainCamera;
    }

    /** getMainCamera */
    public Camera m_109153_() {
        return mainCamera;
    }
}
