/*
 * Client side of the cursed ring event. The mod bus handler registers the ring's renderer. The
 * Forge bus handlers do three jobs: at the end of each client tick they advance the shared
 * CursedRingClientState fade and step a narrative line's key and opacity; during the intro look
 * window they clear movement input, cancel interaction keys and turn the view toward the event
 * position; and on overlay passes they draw vignette bands and the narrative text. The narrative
 * lives in three static fields that updateNarrative changes once per tick and onOverlay only reads
 * when drawing.
 */
package com.pelsarix.origins.client.cursedring;

import com.mojang.blaze3d.systems.RenderSystem;
import com.pelsarix.origins.config.WTOConfig;
import com.pelsarix.origins.cursedring.CursedRingPhase;
import com.pelsarix.origins.registry.WTOEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public final class CursedRingClientEvents {

    /**
     * Translation key of the narrative line now shown; empty means none, and onOverlay then draws
     * nothing.
     */
    private static String narrativeKey = "";
    /**
     * Opacity from 0 to 1, moved toward a target each tick; at or below 0.05 a new key may replace
     * the current one.
     */
    private static float narrativeAlpha;
    /**
     * Ticks since the current key was set; timedFade uses it so each key runs its own fade-in,
     * hold and fade-out.
     */
    private static int narrativeAge;

    private CursedRingClientEvents() {}

    @Mod.EventBusSubscriber(modid = "pelsarix_origins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBus {
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(WTOEntities.CURSED_RING.get(), CursedRingRenderer::new);
        }
    }

    @Mod.EventBusSubscriber(modid = "pelsarix_origins", value = Dist.CLIENT)
    public static class ForgeBus {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Tick events fire at both START and END, so skipping START keeps the fade and
            // narrative stepping once per tick.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }
            // Runs before the player and active checks, so the vignette easing and the end
            // countdown keep going after the event stops being active.
            CursedRingClientState.tickFade();
            Minecraft mc = Minecraft.m_91087_();
            LocalPlayer player = mc.f_91074_;
            // With no player or no active event the narrative is dropped at once rather than
            // faded, so the next event starts from an empty key.
            if (player == null || !CursedRingClientState.isActive()) {
                resetNarrative();
                return;
            }
            updateNarrative();
            // applyLook writes the ring direction into the player's own rotation each tick, while
            // onCamera only overrides the rendered angles for each frame.
            if (CursedRingClientState.isCameraGuidanceActive()) {
                applyLook(player, 1.0f);
            }
        }

        /**
         * HIGHEST priority clears the input before lower-priority listeners read it; this holds
         * only while the intro look window locks movement.
         */
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onMovement(MovementInputUpdateEvent event) {
            if (!CursedRingClientState.locksClientMovement()) {
                return;
            }
            event.getInput().f_108567_ = 0.0f;
            event.getInput().f_108566_ = 0.0f;
            event.getInput().f_108572_ = false;
            event.getInput().f_108573_ = false;
            event.getEntity().m_6858_(false);
        }

        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onClick(InputEvent.InteractionKeyMappingTriggered event) {
            // Cancelling and turning off the hand swing stops both the interaction and its arm
            // animation while movement is locked.
            if (CursedRingClientState.locksClientMovement()) {
                event.setCanceled(true);
                event.setSwingHand(false);
            }
        }

        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
            if (!CursedRingClientState.isCameraGuidanceActive()) {
                return;
            }
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player == null) {
                return;
            }
            // Null when there is no event position or the eye is on the target; the camera is then
            // left as computed.
            float[] look = lookAtRing(player);
            if (look == null) {
                return;
            }
            event.setYaw(look[0]);
            event.setPitch(look[1]);
        }

        @SubscribeEvent
        public static void onOverlay(RenderGuiOverlayEvent.Post event) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || !CursedRingClientState.isActive()) {
                return;
            }
            GuiGraphics graphics = event.getGuiGraphics();
            int w = event.getWindow().m_85445_();
            int h = event.getWindow().m_85446_();

            // The bands are drawn once, after the vignette overlay, and only when client effects
            // are enabled in config.
            if (event.getOverlay() == VanillaGuiOverlay.VIGNETTE.type()
                    && WTOConfig.CLIENT.cursedRingClientEffects.get()) {
                // tickFade caps the vignette at 0.28, so with strength 1.0 the alpha is (int)(0.28
                // * 140) = 39; the 110 cap applies only once the product reaches about 0.786.
                float vig = CursedRingClientState.getVignette() * WTOConfig.CLIENT.cursedRingVignetteStrength.get().floatValue();
                if (vig > 0.01f) {
                    int alpha = Math.min(110, (int) (vig * 140f));
                    // Alpha goes in the top byte over a fixed dark RGB; each band is h/7 tall but
                    // at least 8 pixels, so h = 240 gives 34.
                    int color = (alpha << 24) | 0x1a0518;
                    RenderSystem.enableBlend();
                    RenderSystem.setShader(GameRenderer::m_172811_);
                    graphics.m_280509_(0, 0, w, Math.max(8, h / 7), color);
                    graphics.m_280509_(0, h - Math.max(8, h / 7), w, h, color);
                    RenderSystem.disableBlend();
                }
            }

            // The text is drawn after the hotbar pass, 40 pixels above screen centre, in a colour
            // chosen by key.
            if (event.getOverlay() == VanillaGuiOverlay.HOTBAR.type() && !narrativeKey.isEmpty() && narrativeAlpha > 0.01f) {
                int y = h / 2 - 40;
                drawCenteredFade(graphics, mc, Component.m_237115_(narrativeKey), w / 2, y, narrativeColor(narrativeKey), narrativeAlpha);
            }
        }
    }

    /**
     * Fades out and resets when no key is wanted; otherwise swaps keys, crossfading when needed,
     * then advances the age and steers alpha toward timedFade's target.
     */
    private static void updateNarrative() {
        String desired = resolveNarrativeKey();
        if (desired.isEmpty()) {
            narrativeAlpha = Mth.m_14179_(0.14f, narrativeAlpha, 0.0f);
            if (narrativeAlpha <= 0.01f) {
                resetNarrative();
            }
            return;
        }
        // A new key takes over at once when nothing is visible; otherwise the old line fades
        // first, and the early return keeps the age still during the crossfade.
        if (!desired.equals(narrativeKey)) {
            if (narrativeKey.isEmpty() || narrativeAlpha <= 0.05f) {
                narrativeKey = desired;
                narrativeAge = 0;
            } else {
                narrativeAlpha = Mth.m_14179_(0.18f, narrativeAlpha, 0.0f);
                if (narrativeAlpha <= 0.05f) {
                    narrativeKey = desired;
                    narrativeAge = 0;
                }
                return;
            }
        }
        narrativeAge++;
        float target = resolveNarrativeAlpha(narrativeKey, narrativeAge);
        narrativeAlpha = Mth.m_14179_(0.18f, narrativeAlpha, target);
    }

    /**
     * Precedence: ending outcome, then the ACCEPTING or REJECTED phase, then the server message
     * index, then tick windows. power_offered is tested first, so in ticks 22 to 33 it wins over
     * presence.
     */
    private static String resolveNarrativeKey() {
        if (CursedRingClientState.isEnding()) {
            return CursedRingClientState.wasAccepted()
                    ? "message.pelsarix_origins.cursed_ring.covenant_accepted"
                    : "message.pelsarix_origins.cursed_ring.offer_refused";
        }
        CursedRingPhase phase = CursedRingClientState.getPhase();
        if (phase == CursedRingPhase.ACCEPTING) {
            return "message.pelsarix_origins.cursed_ring.covenant_accepted";
        }
        if (phase == CursedRingPhase.REJECTED) {
            return "message.pelsarix_origins.cursed_ring.offer_refused";
        }
        byte msg = CursedRingClientState.getMessageIndex();
        int total = CursedRingClientState.getTotalTicks();
        if (msg == 2 || (total >= 22 && total < 72 && phase.allowsCameraGuidance())) {
            return "message.pelsarix_origins.cursed_ring.power_offered";
        }
        if (msg == 1 || (total >= 2 && total < 34 && phase.allowsCameraGuidance())) {
            return "message.pelsarix_origins.cursed_ring.presence";
        }
        return "";
    }

    /**
     * Total lengths in ticks: power_offered 8+32+14 = 54, presence 6+16+10 = 32, any other key
     * 8+18+14 = 40.
     */
    private static float resolveNarrativeAlpha(String key, int age) {
        if (key.endsWith("power_offered")) {
            return timedFade(age, 8, 32, 14);
        }
        if (key.endsWith("presence")) {
            return timedFade(age, 6, 16, 10);
        }
        return timedFade(age, 8, 18, 14);
    }

    /**
     * With presence (6, 16, 10): age 3 gives 0.5, age 10 gives 1, age 24 gives 1 - 2/10 = 0.8, and
     * age 32 or more gives 0. Math.max guards zero fade lengths.
     */
    private static float timedFade(int age, int fadeIn, int hold, int fadeOut) {
        if (age < fadeIn) {
            return (float) age / Math.max(1, fadeIn);
        }
        if (age < fadeIn + hold) {
            return 1.0f;
        }
        int end = fadeIn + hold + fadeOut;
        if (age >= end) {
            return 0.0f;
        }
        return 1.0f - (float) (age - fadeIn - hold) / Math.max(1, fadeOut);
    }

    /**
     * Blends yaw and pitch toward the ring by strength, then copies the new rotation into f_19859_
     * and f_19860_ as well.
     */
    private static void applyLook(LocalPlayer player, float strength) {
        float[] look = lookAtRing(player);
        if (look == null) {
            return;
        }
        player.m_146922_(Mth.m_14189_(strength, player.m_146908_(), look[0]));
        player.m_146926_(Mth.m_14179_(strength, player.m_146909_(), look[1]));
        player.f_19859_ = player.m_146908_();
        player.f_19860_ = player.m_146909_();
    }

    private static float[] lookAtRing(LocalPlayer player) {
        Vec3 target = CursedRingClientState.getEventPos();
        // Identity comparison matches only the shared constant the client state starts with; a
        // packet at the origin builds a new Vec3 and passes this check.
        if (target == null || target == Vec3.f_82478_) {
            return null;
        }
        Vec3 to = target.m_82546_(player.m_146892_());
        if (to.m_82556_() < 1.0E-6) {
            return null;
        }
        // Angles are converted from radians to degrees; the returned array holds yaw first, then
        // pitch.
        float yaw = (float) (Mth.m_14136_(to.f_82481_, to.f_82479_) * (180.0 / Math.PI)) - 90.0f;
        double horiz = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
        float pitch = Mth.m_14036_((float) -(Mth.m_14136_(to.f_82480_, horiz) * (180.0 / Math.PI)), -40.0f, 40.0f);
        return new float[]{yaw, pitch};
    }

    private static void drawCenteredFade(
        GuiGraphics graphics,
        Minecraft mc,
        Component text,
        int x,
        int y,
        int rgb,
        float alpha
    ) {
        // Alpha below 4 of 255 is skipped, so narrativeAlpha 0.015 gives 3 and nothing is drawn.
        int a = (int) (Mth.m_14036_(alpha, 0.0f, 1.0f) * 255.0f);
        if (a < 4) {
            return;
        }
        graphics.m_280653_(mc.f_91062_, text, x, y, (a << 24) | (rgb & 0xFFFFFF));
    }

    /**
     * The last return covers presence and any other key.
     */
    private static int narrativeColor(String key) {
        if (key.endsWith("covenant_accepted")) {
            return 0xC9A0DC;
        }
        if (key.endsWith("offer_refused")) {
            return 0xA08C68;
        }
        if (key.endsWith("power_offered")) {
            return 0xD0B0E8;
        }
        return 0xE8D8FF;
    }

    /**
     * Empties the narrative so the next wanted key is taken at once and starts from age 0.
     */
    private static void resetNarrative() {
        narrativeKey = "";
        narrativeAlpha = 0.0f;
        narrativeAge = 0;
    }
}
