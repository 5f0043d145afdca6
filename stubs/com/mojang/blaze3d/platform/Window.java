// Stand-in for the host class com.mojang.blaze3d.platform.Window: not the real game, only what the mod calls.
package com.mojang.blaze3d.platform;

/** The game window's size in pixels and its GUI scale; no window is opened. */
public class Window {
    private final int width;
    private final int height;
    private final int guiScale;

    /**
     * The GUI scale is fixed here; the game's window changes it as options change and the window
     * is resized.
     */
    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /** getWidth */
    public int m_85441_() {
        return width;
    }

    /** getHeight */
    public int m_85442_() {
        return height;
    }

    /** getGuiScaledWidth: the width divided by the GUI scale, rounded up. */
    public int m_85445_() {
        return (width + guiScale - 1) / guiScale;
    }

    /** getGuiScaledHeight */
    public int m_85446_() {
        return (height + guiScale - 1) / guiScale;
    }
}
