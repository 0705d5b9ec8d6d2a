/*
 * Connects the client side of the origin menus to Forge events. The mod-bus listener registers the
 * O key. The game-bus tick listener runs once per tick at END and drives ClientMenus.tickPending,
 * the FastMoveCompat per-tick hooks, climbing for Adventurers and the key toggle for
 * ActiveOriginScreen. A highest-priority screen-opening listener stops other screens from covering
 * a forced selection.
 */
package com.pelsarix.origins.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.pelsarix.origins.client.screen.ActiveOriginScreen;
import com.pelsarix.origins.client.screen.OriginSelectScreen;
import com.pelsarix.origins.compat.FastMoveCompat;
import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.util.ClimbHelper;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

public class ClientSetup {
    /**
     * Null until the key registration event runs; the tick handler checks for that.
     */
    public static KeyMapping OPEN_ACTIVE_ORIGIN;

    @Mod.EventBusSubscriber(modid = "pelsarix_origins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBus {
        @SubscribeEvent
        public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
            // Defaults to the O key and is active only in game.
            OPEN_ACTIVE_ORIGIN = new KeyMapping(
                    "key.pelsarix_origins.open_active",
                    KeyConflictContext.IN_GAME,
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_O,
                    "key.categories.pelsarix_origins"
            );
            event.register(OPEN_ACTIVE_ORIGIN);
        }
    }

    @Mod.EventBusSubscriber(modid = "pelsarix_origins", value = Dist.CLIENT)
    public static class ForgeBus {
        /**
         * Guards the one-time registration of the Adventurer check, which happens on the first
         * tick.
         */
        private static boolean fastMoveCheckRegistered;

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            ClientMenus.tickPending();
            if (!fastMoveCheckRegistered) {
                // The check also treats a submitted Adventurer pick that is not yet confirmed as
                // Adventurer.
                FastMoveCompat.setClientLocalAdventurerCheck(() ->
                    ClientOriginState.getOrigin() == PlayerOrigin.ADVENTURER
                        && (ClientOriginState.hasSelected() || ClientOriginState.isSelectionSubmitted()));
                fastMoveCheckRegistered = true;
            }

            Minecraft mc = Minecraft.m_91087_();
            LocalPlayer player = mc.f_91074_;
            FastMoveCompat.gatePlayer(player);
            FastMoveCompat.tickClientAfterFastMove();
            // Climbing help runs only when no screen is open, the origin is Adventurer and
            // FastMove is not loaded.
            if (player != null && mc.f_91080_ == null
                    && ClientOriginState.getOrigin() == PlayerOrigin.ADVENTURER
                    && !FastMoveCompat.isLoaded()) {
                ClimbHelper.tick(player);
            }

            // The key toggles the active-origin screen: it closes that screen, or opens it when
            // nothing is shown; with any other screen up, the press does nothing.
            if (OPEN_ACTIVE_ORIGIN == null || !OPEN_ACTIVE_ORIGIN.m_90859_()) {
                return;
            }
            if (mc.f_91074_ == null) {
                return;
            }
            if (mc.f_91080_ instanceof ActiveOriginScreen) {
                mc.m_91152_(null);
            } else if (mc.f_91080_ == null) {
                mc.m_91152_(new ActiveOriginScreen());
            }
        }

        /**
         * Runs at highest priority so the redirect applies before other listeners see the screen.
         */
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onScreenOpening(ScreenEvent.Opening event) {
            if (!ClientMenus.isForceSelectActive()) {
                return;
            }
            Screen next = event.getNewScreen();
            if (next == null) {
                return;
            }
            // Origin screens and join, loading and dirt screens pass through, so world loading and
            // the preparing-terrain screen are never blocked.
            if (ClientMenus.isOriginScreen(next) || next instanceof OriginSelectScreen) {
                return;
            }
            String nextName = next.getClass().getName();
            if (nextName.contains("ReceivingLevel") || nextName.contains("LevelLoading")
                || nextName.contains("ProgressScreen") || nextName.contains("DownloadingTerrain")
                || nextName.contains("ConnectScreen") || nextName.contains("GenericDirtMessage")) {
                return;
            }
            Screen current = Minecraft.m_91087_().f_91080_;
            // While an origin screen is up or was just opened, any other screen is cancelled,
            // which keeps the select screen in front.
            if (ClientMenus.isOriginScreen(current) || ClientMenus.isOpenGuarded()) {
                event.setCanceled(true);
                return;
            }
            // Before terrain is ready, the other screen opens normally, and tickPending reopens
            // the select screen later.
            if (!ClientMenus.isClientTerrainReady(Minecraft.m_91087_())) {
                return;
            }
            // Otherwise the requested screen is swapped for a forced select screen.
            event.setNewScreen(new OriginSelectScreen(true));
        }
    }
}
