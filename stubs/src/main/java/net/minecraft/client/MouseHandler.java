// Stand-in for Minecraft's MouseHandler: the cursor position (scaled GUI coordinates) and whether
// the mouse is grabbed by the world (no screen open), which the game window's GLFW cursor mode follows.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

public class MouseHandler {
    private Window window;
    private boolean grabbed;
    private double x;
    private double y;

    /** isMouseGrabbed */
    public boolean m_91600_() {
        return grabbed;
    }

    /** Host: grabbed by the world, or released to a screen with the cursor at a point. */
    public void setGrabbed(boolean grabbed, double x, double y) {
        this.grabbed = grabbed;
        if (window != null) {
            window.grab(grabbed);
        }
        this.x = x;
        this.y = y;
    }

    /** Host: the game window whose GLFW cursor is grabbed (disabled) and released with the mouse. */
    public void attach(Window window) {
        this.window = window;
    }

    /** Host: the cursor moves (in scaled GUI coordinates). */
    public void moveTo(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }
}
