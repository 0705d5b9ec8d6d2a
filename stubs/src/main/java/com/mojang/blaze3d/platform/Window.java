// Stand-in for Mojang's Window: the game window's size and GUI scale, and a real GLFW window
// (LWJGL), invisible and without a client API, on GLFW's null platform (no display needed).
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

import host.Console;

public final class Window {
    /** GLFW's errors, printed as host lines; kept here so the callback is not collected. */
    private static GLFWErrorCallback errors;
    private static boolean glfwReady;

    private final int width;
    private final int height;
    private final int guiScale;
    private long handle;
    private boolean grabbed;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /** getWindow: the GLFW handle (0 while the window is not open). */
    public long m_85439_() {
        return handle;
    }

    /** Host: opens the GLFW window (GLFW initialised once, on the null platform when it has one). */
    public long open() {
        if (handle == 0L && initGlfw()) {
            GLFW.glfwDefaultWindowHints();
            GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
            GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
            handle = GLFW.glfwCreateWindow(width, height, "World Terra", 0L, 0L);
            if (handle != 0L) {
                grab(grabbed);
            }
        }
        return handle;
    }

    /** Host: the window goes (the game quits). */
    public void close() {
        if (handle != 0L) {
            GLFW.glfwDestroyWindow(handle);
            handle = 0L;
        }
    }

    /** Host: the mouse grabbed by the world (GLFW cursor disabled) or released to a screen (normal). */
    public void grab(boolean grabbed) {
        this.grabbed = grabbed;
        if (handle != 0L) {
            GLFW.glfwSetInputMode(handle, GLFW.GLFW_CURSOR, grabbed ? GLFW.GLFW_CURSOR_DISABLED : GLFW.GLFW_CURSOR_NORMAL);
        }
    }

    private static synchronized boolean initGlfw() {
        if (!glfwReady) {
            errors = GLFWErrorCallback.create((code, description) ->
                    Console.log("[host] GLFW error " + code + ": " + GLFWErrorCallback.getDescription(description)));
            errors.set();
            if (GLFW.glfwPlatformSupported(GLFW.GLFW_PLATFORM_NULL)) {
                GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
            }
            glfwReady = GLFW.glfwInit();
        }
        return glfwReady;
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
