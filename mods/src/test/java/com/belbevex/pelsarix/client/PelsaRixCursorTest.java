package com.belbevex.pelsarix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import host.Play;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryUtil;

/** Job P7: the custom cursor on the real (GLFW, null platform) game window while a screen is open. */
class PelsaRixCursorTest {
    /**
     * The cursor GLFW holds for a window: GLFW has no getter, so it is read from its window struct
     * (GLFW 3.4, LWJGL 3.3.3: next, seven bools, userPointer, doublebuffer, videoMode, monitor, then
     * cursor, at byte 88 on 64-bit).
     */
    static long windowCursor(long window) {
        // Correct only for the struct layout described above. If that layout shifts, this reads an
        // unrelated field.
        return MemoryUtil.memGetAddress(window + 88);
    }

    static long modCursor() throws ReflectiveOperationException {
        // Looks the field up by name, so renaming glfwCursor breaks this at run time, not at
        // compile time.
        Field f = PelsaRixCursor.class.getDeclaredField("glfwCursor");
        f.setAccessible(true);
        return f.getLong(null);
    }

    static int cursorMode(long window) {
        return GLFW.glfwGetInputMode(window, GLFW.GLFW_CURSOR);
    }

    @Test
    void p7TheStartLogsTheCursorOnceAfterThePauseScreenOpens() {
        // Three open/close cycles. The ready line must appear exactly once and after the pause
        // screen opened, so the cursor is made on the first screen, not at start-up.
        List<String> out = Play.process(List.of(), "esc", "tick", "esc", "tick", "esc", "tick");
        List<String> ready = out.stream().filter(l -> l.endsWith("World Terra cursor ready (32x32)")).toList();
        assertEquals(1, ready.size(), "made once, not again when the screen reopens: " + out);
        assertTrue(out.indexOf(ready.get(0)) > out.indexOf("[screen] opened PauseScreen \"Game Menu\""), out.toString());
        assertTrue(out.stream().noneMatch(l -> l.contains("GLFW error")), out.toString());
    }

    @Test
    void p7TheWindowGetsTheCursorOnlyWhileTheMouseIsFree() throws ReflectiveOperationException {
        Game game = Play.start();
        // A client tick without the player drops client state earlier games in this JVM left (as
        // leaving a world does), e.g. the origins' screen guard; quit does not tick the client.
        Play.run(game, "logout", "tick", "login");
        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        assertNotEquals(0L, window, "a real GLFW window");
        assertEquals(GLFW.GLFW_CURSOR_DISABLED, cursorMode(window), "grabbed by the world");

        Play.run(game, "esc", "tick");
        assertEquals(GLFW.GLFW_CURSOR_NORMAL, cursorMode(window), "released to the pause screen");
        long cursor = modCursor();
        assertNotEquals(0L, cursor);
        assertEquals(cursor, windowCursor(window), "the window's cursor is the one created");

        Play.run(game, "esc");
        assertEquals(GLFW.GLFW_CURSOR_DISABLED, cursorMode(window), "grabbed again");
        // Clearing the window's cursor and then ticking while grabbed shows the mod does not set
        // it back until the mouse is free again.
        GLFW.glfwSetCursor(window, 0L);
        Play.run(game, "tick");
        assertEquals(0L, windowCursor(window), "left alone while grabbed");

        Play.run(game, "esc", "tick");
        // Reopening the screen reuses the existing handle instead of creating another one.
        assertEquals(cursor, modCursor(), "the same cursor, not made again");
        assertEquals(cursor, windowCursor(window));
        game.quit();
        assertEquals(0L, Minecraft.m_91087_().m_91268_().m_85439_(), "the window is gone at quit");
    }
}
