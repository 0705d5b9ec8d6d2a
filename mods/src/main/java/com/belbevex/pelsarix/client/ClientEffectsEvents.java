/*
 * Connects ClientEffects to Forge client events: the timers advance each tick and are applied as a
 * red fog tint, camera jitter and an on-screen message. Each render handler reads its strength
 * first and returns unchanged when it is zero, so nothing changes while no effect is running.
 */
package com.belbevex.pelsarix.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pelsarix", value = Dist.CLIENT)
public class ClientEffectsEvents {
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires in both phases. Counting only END advances the timers once per
        // tick.
        if (event.phase == TickEvent.Phase.END) {
            ClientEffects.clientTick();
        }
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        float s = ClientEffects.redSkyStrength();
        if (s <= 0f) return;
        float r = event.getRed();
        float g = event.getGreen();
        float b = event.getBlue();
        float tr = 0.85f, tg = 0.12f, tb = 0.12f;
        // Blends each channel toward the red target by up to 65 percent. At full strength, a red
        // of 0.5 becomes 0.5 + 0.35 × 0.65, about 0.73.
        float amount = 0.65f * s;
        event.setRed(r + (tr - r) * amount);
        event.setGreen(g + (tg - g) * amount);
        event.setBlue(b + (tb - b) * amount);
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        float env = ClientEffects.shakeEnvelope();
        if (env <= 0f) return;
        int t = ClientEffects.shakeAge();
        // Sines at unrelated rates give an irregular wobble. The phase comes from a tick counter,
        // so it steps once per tick, and the envelope scales it to zero at both ends.
        float yawJitter = (float) (Math.sin(t * 0.85) * 0.35 + Math.sin(t * 1.9) * 0.18);
        float pitchJitter = (float) (Math.cos(t * 0.78) * 0.28 + Math.sin(t * 2.2) * 0.14);
        float rollJitter = (float) (Math.sin(t * 1.15) * 0.25);
        float yawAdd = yawJitter * env;
        float pitchAdd = pitchJitter * env;
        float rollAdd = rollJitter * env;
        event.setYaw(event.getYaw() + yawAdd);
        event.setPitch(event.getPitch() + pitchAdd);
        event.setRoll(event.getRoll() + rollAdd);
    }


    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Drawing only after the hotbar overlay limits the text to once per frame, placed 72 units
        // above the bottom edge.
        if (event.getOverlay().id() != VanillaGuiOverlay.HOTBAR.id()) return;
        if (!ClientEffects.isAdminTextActive()) return;

        float alpha = ClientEffects.adminTextAlpha();
        if (alpha <= 0f) return;
        String text = ClientEffects.adminTextDisplay();
        if (text.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        GuiGraphics graphics = event.getGuiGraphics();
        int width = event.getWindow().m_85445_();
        int height = event.getWindow().m_85446_();

        int x = (width - font.m_92895_(text)) / 2;
        int y = height - 72;

        int color = ClientEffects.adminTextColor(alpha);
        graphics.m_280056_(font, text, x, y, color, true);
    }
}
