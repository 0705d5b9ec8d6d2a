package com.belbevex.pelsarix.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;
import org.slf4j.Logger;

/**
 * Renders a custom GLFW cursor sourced from
 * {@code assets/pelsarix/textures/gui/cursor.png}.
 *
 * <p>The cursor is set on every client tick, render tick and screen render.
 *
 * <p>The cursor is only applied when the mouse is <em>not</em> grabbed, i.e.
 * when a screen is open and the player can actually see the cursor.
 */
@Mod.EventBusSubscriber(modid = "pelsarix", value = Dist.CLIENT)
public final class PelsaRixCursor {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("pelsarix", "textures/gui/cursor.png");

    private static final int HOTSPOT_X = 15;
    private static final int HOTSPOT_Y = 3;

    /**
     * Cap on how many load attempts before giving up for the session.
     */
    private static final int MAX_LOAD_TRIES = 200;

    /**
     * Zero means no cursor has been created yet; apply() keeps calling tryLoad until this is
     * non-zero or the attempt cap is reached.
     */
    private static long glfwCursor = 0L;
    private static int loadTries = 0;

    private PelsaRixCursor() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            apply();
        }
    }

    // RenderTickEvent fires on the render thread every frame.
    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            apply();
        }
    }

    // Also re-apply on every frame the game draws a screen.
    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        apply();
    }

    /**
     * Called from three events each frame, so it must stay cheap once a cursor exists.
     */
    private static void apply() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) return;
        if (mc.m_91268_() == null) return;
        if (isMouseGrabbed(mc)) {
            return; // in-world: leave cursor hidden, player is not looking at a screen
        }
        if (glfwCursor == 0L) {
            tryLoad(mc);
            if (glfwCursor == 0L) return;
        }
        // Reapply every frame.
        try {
            // The cursor is set again each time because other code may reset it; any failure is
            // swallowed so rendering carries on.
            GLFW.glfwSetCursor(mc.m_91268_().m_85439_(), glfwCursor);
        } catch (Throwable ignored) {
        }
    }

    private static boolean isMouseGrabbed(Minecraft mc) {
        try {
            MouseHandler handler = mc.f_91067_;
            return handler != null && handler.m_91600_();
        } catch (Throwable ignored) {
            // If the grab state cannot be read, the cursor is treated as visible and still
            // applied.
            return false;
        }
    }

    private static void tryLoad(Minecraft mc) {
        // Each call counts as one attempt even if the resource manager is missing, so after 200
        // failed calls loading stops for the rest of the session.
        if (loadTries >= MAX_LOAD_TRIES) return;
        loadTries++;
        ResourceManager rm = mc.m_91098_();
        if (rm == null) return;
        try (InputStream in = rm.m_215595_(TEXTURE);
             NativeImage image = NativeImage.m_85058_(in)) {
            int w = image.m_84982_();
            int h = image.m_85084_();
            if (w <= 0 || h <= 0) return;

            // Four bytes per pixel, for example a 32x32 image needs 4096 bytes; this is off-heap
            // memory and must be freed in the finally block below.
            ByteBuffer rgba = MemoryUtil.memAlloc(w * h * 4);
            try {
                // NativeImage packs pixels as 0xAABBGGRR. GLFW wants RGBA8.
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int abgr = image.m_84985_(x, y);
                        // Bits 0 to 7 become the first byte, so the output is written in R, G, B,
                        // A order.
                        rgba.put((byte) (abgr & 0xFF));         // R
                        rgba.put((byte) ((abgr >> 8) & 0xFF));  // G
                        rgba.put((byte) ((abgr >> 16) & 0xFF)); // B
                        rgba.put((byte) ((abgr >> 24) & 0xFF)); // A
                    }
                }
                // Flip resets the position to zero so GLFW reads the buffer from its first byte
                // instead of its end.
                rgba.flip();
                // The hotspot is clamped into the image so a smaller texture still yields a valid
                // cursor; with an 8x8 image, x 15 becomes 7.
                int hx = Math.min(Math.max(0, HOTSPOT_X), Math.max(0, w - 1));
                int hy = Math.min(Math.max(0, HOTSPOT_Y), Math.max(0, h - 1));

                try (MemoryStack stack = MemoryStack.stackPush()) {
                    GLFWImage glfwImg = GLFWImage.malloc(stack);
                    glfwImg.set(w, h, rgba);
                    // GLFW copies the pixels while creating the cursor, so the buffer can be freed
                    // right after this call.
                    long cursor = GLFW.glfwCreateCursor(glfwImg, hx, hy);
                    if (cursor != 0L) {
                        glfwCursor = cursor;
                        LOGGER.info("World Terra cursor ready ({}x{})", w, h);
                    }
                }
            } finally {
                MemoryUtil.memFree(rgba);
            }
        } catch (Exception ignored) {
        }
    }
}
