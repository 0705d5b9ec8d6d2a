// Stand-in for Mojang's Window: the game window's size and GUI scale (no real window is opened).
package com.mojang.blaze3d.platform;

public final class Window {
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /** getWindow: the GLFW handle; 0, since the host opens no window. */
    public long m_85439_() {
        return 0L;
    }

    /** getGuiScaledWidth */
    public int m_85445_() {
        return (int) Math.ceil(width / (double) guiScale);
    }

    /** getGuiScaledHeight */
    public int m_85446_() {
        return (int) Math.ceil(height / (double) guiScale);
    }

    @Override
    public String toString() {
        return width + "x" + height + " (GUI scale " + guiScale + ": " + m_85445_() + "x" + m_85446_() + ")";
    }
}
