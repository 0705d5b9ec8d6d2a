/*
 * Receives decoded server messages on the client and routes them to the static client state
 * classes and screens; no handler keeps state of its own. Origin syncs update ClientOriginState,
 * the player capability and FastMoveCompat. Open-menu requests go through ClientMenus, and
 * cursed-ring and progress messages go to their own state holders.
 */
package com.pelsarix.origins.client;

import com.pelsarix.origins.capability.OriginCapability;
import com.pelsarix.origins.capability.OriginCapabilityProvider;
import com.pelsarix.origins.client.cursedring.CursedRingClientState;
import com.pelsarix.origins.compat.FastMoveCompat;
import com.pelsarix.origins.network.CursedRingStatePacket;
import com.pelsarix.origins.network.SyncProgressPacket;
import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.util.AttributeApplier;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public final class ClientNetworkHandlers {
    private ClientNetworkHandlers() {}

    public static void handleSyncOrigin(String originId, boolean selected) {
        // ClientOriginState is updated before the player check, so a sync that arrives before the
        // player exists still counts for the menu logic.
        PlayerOrigin origin = PlayerOrigin.byIdOrNone(originId);
        ClientOriginState.set(origin, selected);
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            player.getCapability(OriginCapabilityProvider.ORIGIN_CAP).ifPresent((OriginCapability cap) -> {
                cap.setOrigin(origin);
                cap.setSelected(selected);
            });
            // Once the capability holds the new origin, attributes are reapplied and the FastMove
            // gate is checked again; only a selected Adventurer also gets FastMove unlocked.
            AttributeApplier.apply(player);
            FastMoveCompat.ensureClientInputHook();
            if (selected && origin == PlayerOrigin.ADVENTURER) {
                FastMoveCompat.unlock(player);
            }
            FastMoveCompat.gatePlayer(player);
        }
    }

    public static void handleOpenMenu(boolean forceSelect) {
        ClientMenus.openOriginMenu(forceSelect);
    }

    public static void handleCursedRingState(CursedRingStatePacket msg) {
        CursedRingClientState.apply(msg);
    }

    public static void handleCursedRingEnd(boolean accepted, boolean silent) {
        // A silent end clears ring state outright; otherwise end receives whether the offer was
        // accepted.
        if (silent) {
            CursedRingClientState.clear();
        } else {
            CursedRingClientState.end(accepted);
        }
    }

    /**
     * The progress handlers forward to ClientProgressState, whose methods have empty bodies, so
     * these messages change nothing.
     */
    public static void handleLevelUp(String originId, int fromLevel, int toLevel, String reward, boolean milestone,
                                     String actionTitle, String actionDetail) {
        ClientProgressState.pushLevelUp(originId, fromLevel, toLevel, reward, milestone, actionTitle, actionDetail);
    }

    public static void handleProgressToast(String originId, String title, String detail, int xp) {
        ClientProgressState.pushToast(originId, title, detail, xp);
    }

    public static void handleSyncProgress(SyncProgressPacket msg) {
        ClientProgressState.apply(msg);
    }
}
