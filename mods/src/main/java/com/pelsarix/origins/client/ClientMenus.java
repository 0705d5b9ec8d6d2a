/*
 * Decides when the client shows the origin selection screen and keeps it shown while a choice is
 * forced. openOriginMenu either opens the screen at once or parks the request in pendingOpen and
 * pendingForce. tickPending runs once per client tick from ClientSetup: it retries parked
 * requests, counts down the cooldown and guard timers, and reopens a forced screen the player
 * closed. Forced opens wait until WorldFallCompat's client sequence ends and nearby chunks are
 * loaded, showing a preparing-terrain screen meanwhile. All state is static and is reset when the
 * local player is gone.
 */
package com.pelsarix.origins.client;

import com.pelsarix.origins.client.screen.OriginSelectScreen;
import com.pelsarix.origins.compat.WorldFallCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.ProgressScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;

public final class ClientMenus {
    private ClientMenus() {}

    /**
     * A parked open request and whether it is forced; a later non-forced request never clears an
     * earlier forced flag.
     */
    private static boolean pendingOpen;
    private static boolean pendingForce;
    /**
     * Stays true from a forced request until a selection is known or submitted; it drives
     * automatic reopening here and the screen redirect in ClientSetup.
     */
    private static boolean forceSelectActive;
    /**
     * Tick counters that tickPending decrements: reopenCooldown spaces out automatic reopens,
     * openGuardTicks blocks screen swaps just after an open or submit, and terrainWaitTicks counts
     * how long a forced open has waited for chunks.
     */
    private static int reopenCooldown;
    private static int openGuardTicks;
    private static int terrainWaitTicks;

    /**
     * isClientTerrainReady checks the 3x3 chunk square around the player (radius 1 gives 9 chunks)
     * and accepts 5 loaded; a forced open stops waiting after 100 ticks.
     */
    private static final int CLIENT_CHUNK_RADIUS = 1;
    private static final int CLIENT_MIN_LOADED = 5;
    private static final int CLIENT_TERRAIN_WAIT_MAX_TICKS = 100;

    public static boolean isForceSelectActive() {
        return forceSelectActive && !ClientOriginState.hasSelected() && !ClientOriginState.isSelectionSubmitted();
    }

    public static boolean isOpenGuarded() {
        return openGuardTicks > 0;
    }

    public static void clearForceSelect() {
        forceSelectActive = false;
        pendingOpen = false;
        pendingForce = false;
        reopenCooldown = 0;
    }

    /**
     * A submit stops forcing and blocks automatic reopening for 40 ticks and screen swaps for 20,
     * so the closing select screen is not reopened before the server confirms.
     */
    public static void onSelectionSubmitted() {
        forceSelectActive = false;
        pendingOpen = false;
        pendingForce = false;
        reopenCooldown = 40;
        openGuardTicks = 20;
    }

    /**
     * Requests for a player who already chose are dropped unless forced. A request is parked while
     * WorldFall's sequence runs, or, if forced, while terrain is missing; tickPending then picks
     * it up.
     */
    public static void openOriginMenu(boolean forceSelect) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        if (ClientOriginState.hasSelected() || ClientOriginState.isSelectionSubmitted()) {
            if (!forceSelect) {
                return;
            }
        }
        if (forceSelect) {
            forceSelectActive = true;
        }
        if (WorldFallCompat.isClientSequenceActive()) {
            pendingOpen = true;
            pendingForce = forceSelect || pendingForce;
            return;
        }
        if (forceSelect && !isClientTerrainReady(mc)) {
            pendingOpen = true;
            pendingForce = true;
            // The flags are set before the preparing screen is shown because
            // isTerrainPreparingScreen reads them to recognise that screen.
            terrainWaitTicks = 0;
            showTerrainPreparingScreen(mc);
            return;
        }
        showSelectionOnly(forceSelect);
    }

    public static void tickPending() {
        Minecraft mc = Minecraft.m_91087_();
        // With no local player, all state and timers reset.
        if (mc.f_91074_ == null) {
            pendingOpen = false;
            pendingForce = false;
            forceSelectActive = false;
            reopenCooldown = 0;
            openGuardTicks = 0;
            terrainWaitTicks = 0;
            return;
        }
        if (reopenCooldown > 0) {
            reopenCooldown--;
        }
        if (openGuardTicks > 0) {
            openGuardTicks--;
        }
        // A known or submitted choice ends forcing and drops only non-forced parked requests.
        if (ClientOriginState.hasSelected() || ClientOriginState.isSelectionSubmitted()) {
            forceSelectActive = false;
            if (pendingOpen && !pendingForce) {
                pendingOpen = false;
            }
        }

        if (pendingOpen) {
            if (WorldFallCompat.isClientSequenceActive()) {
                return;
            }
            if ((ClientOriginState.hasSelected() || ClientOriginState.isSelectionSubmitted()) && !pendingForce) {
                pendingOpen = false;
                pendingForce = false;
                terrainWaitTicks = 0;
                return;
            }
            // A forced open keeps showing the preparing screen until terrain is ready or 100 ticks
            // pass; at terrainWaitTicks 100 the check falls through and the screen opens with
            // whatever is loaded.
            if (pendingForce && !isClientTerrainReady(mc)) {
                terrainWaitTicks++;
                showTerrainPreparingScreen(mc);
                if (terrainWaitTicks < CLIENT_TERRAIN_WAIT_MAX_TICKS) {
                    return;
                }
            }
            boolean force = pendingForce;
            pendingOpen = false;
            pendingForce = false;
            terrainWaitTicks = 0;
            showSelectionOnly(force);
            return;
        }

        // Reopens a forced screen the player closed once no screen is shown, terrain is ready and
        // both timers have run out; the 60-tick cooldown allows at most one reopen per 60 ticks.
        if (forceSelectActive
            && !ClientOriginState.hasSelected()
            && !ClientOriginState.isSelectionSubmitted()
            && !WorldFallCompat.isClientSequenceActive()
            && !isOriginScreen(mc.f_91080_)
            && mc.f_91080_ == null
            && isClientTerrainReady(mc)
            && reopenCooldown <= 0
            && openGuardTicks <= 0) {
            reopenCooldown = 60;
            showSelectionOnly(true);
        }
    }

    /**
     * Counts each chunk of the square that the level's chunk source reports. Example: 6 of 9
     * present gives 6 >= 5, so terrain is ready, while 4 present is not. A loading screen other
     * than the preparing screen makes the result false regardless of chunks.
     */
    public static boolean isClientTerrainReady(Minecraft mc) {
        if (mc == null || mc.f_91074_ == null || mc.f_91073_ == null) {
            return false;
        }
        if (isWorldLoadingScreen(mc.f_91080_) && !isTerrainPreparingScreen(mc.f_91080_)) {
            return false;
        }
        LocalPlayer player = mc.f_91074_;
        ClientLevel level = mc.f_91073_;
        ChunkPos c = player.m_146902_();
        int loaded = 0;
        int neededRing = 0;
        for (int dx = -CLIENT_CHUNK_RADIUS; dx <= CLIENT_CHUNK_RADIUS; dx++) {
            for (int dz = -CLIENT_CHUNK_RADIUS; dz <= CLIENT_CHUNK_RADIUS; dz++) {
                neededRing++;
                if (level.m_7726_().m_5563_(c.f_45578_ + dx, c.f_45579_ + dz)) {
                    loaded++;
                }
            }
        }
        return loaded >= neededRing || loaded >= CLIENT_MIN_LOADED;
    }

    private static void showTerrainPreparingScreen(Minecraft mc) {
        if (mc == null) {
            return;
        }
        if (isOriginScreen(mc.f_91080_)) {
            return;
        }
        if (isTerrainPreparingScreen(mc.f_91080_)) {
            return;
        }
        // Join and loading screens matched by class name stay up; other loading-type screens, such
        // as a dirt message that is not the preparing screen, are replaced.
        if (isWorldLoadingScreen(mc.f_91080_) && !isTerrainPreparingScreen(mc.f_91080_)) {
            String name = mc.f_91080_ != null ? mc.f_91080_.getClass().getName() : "";
            if (name.contains("ReceivingLevel") || name.contains("LevelLoading")
                || name.contains("ConnectScreen") || name.contains("DownloadingTerrain")) {
                return;
            }
        }
        mc.m_91152_(new GenericDirtMessageScreen(Component.m_237115_("screen.pelsarix_origins.preparing_terrain")));
    }

    /**
     * A dirt-message screen counts as the preparing screen only while a forced open is parked, so
     * this check depends on the flags set in openOriginMenu.
     */
    private static boolean isTerrainPreparingScreen(Screen screen) {
        if (!(screen instanceof GenericDirtMessageScreen)) {
            return false;
        }
        return pendingOpen && pendingForce;
    }

    private static boolean isWorldLoadingScreen(Screen screen) {
        if (screen == null) {
            return false;
        }
        // Generic dirt screens count as loading, so isClientTerrainReady reads false while one
        // that is not the preparing screen is up.
        if (screen instanceof ReceivingLevelScreen || screen instanceof LevelLoadingScreen
            || screen instanceof ProgressScreen || screen instanceof GenericDirtMessageScreen) {
            return true;
        }
        String name = screen.getClass().getName();
        return name.contains("ReceivingLevel") || name.contains("LevelLoading")
            || name.contains("ProgressScreen") || name.contains("LoadingOverlay")
            || name.contains("DownloadingTerrain");
    }

    public static boolean isOriginScreen(Screen screen) {
        if (screen == null) {
            return false;
        }
        if (screen instanceof OriginSelectScreen) {
            return true;
        }
        // The name match also catches other screen classes whose name contains OriginSelect.
        String name = screen.getClass().getName();
        return name.contains("OriginSelect");
    }

    private static void showSelectionOnly(boolean forceSelect) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        if (!forceSelect && (ClientOriginState.hasSelected() || ClientOriginState.isSelectionSubmitted())) {
            return;
        }
        // During the guard window, an origin screen that is already up is left in place.
        if (openGuardTicks > 0 && isOriginScreen(mc.f_91080_)) {
            return;
        }
        Screen current = mc.f_91080_;
        if (isOriginSelect(current)) {
            return;
        }
        // Non-forced opens never replace another screen; forced opens replace any screen except a
        // select screen.
        if (current != null && !isOriginScreen(current) && !forceSelect) {
            return;
        }
        // While forcing is active, even a non-forced call opens the forced variant; each open sets
        // the 60-tick reopen cooldown and a 10-tick guard.
        mc.m_91152_(new OriginSelectScreen(forceSelect || forceSelectActive));
        reopenCooldown = 60;
        openGuardTicks = 10;
    }

    private static boolean isOriginSelect(Screen screen) {
        if (screen instanceof OriginSelectScreen) {
            return true;
        }
        if (screen == null) {
            return false;
        }
        return screen.getClass().getName().contains("OriginSelect");
    }
}
