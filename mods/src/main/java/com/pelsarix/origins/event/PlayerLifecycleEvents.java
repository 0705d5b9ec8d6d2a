/*
 * Attaches the origin and cursed ring capabilities to players, copies both onto the new player
 * when it is cloned, and re-applies attributes and syncs to the client after clone, login, respawn
 * and dimension change. When selection is forced and the player has not chosen, login and respawn
 * register a wait with JoinChunkPreload. This class's tick handler drives that wait, and the
 * callback opens the origin menu. Logout clears the per-player state held by JoinChunkPreload and
 * FastMoveCompat.
 */
package com.pelsarix.origins.event;

import com.pelsarix.origins.PelsaRixOrigins;
import com.pelsarix.origins.capability.CursedRingCapabilityProvider;
import com.pelsarix.origins.capability.OriginCapabilityProvider;
import com.pelsarix.origins.compat.FastMoveCompat;
import com.pelsarix.origins.config.WTOConfig;
import com.pelsarix.origins.cursedring.CursedRingHelper;
import com.pelsarix.origins.network.WTONetwork;
import com.pelsarix.origins.util.AttributeApplier;
import com.pelsarix.origins.util.JoinChunkPreload;
import com.pelsarix.origins.util.OriginHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PlayerLifecycleEvents {

    /**
     * Capability keys; both use the pelsarix_origins namespace that the mod id uses.
     */
    private static final ResourceLocation CAP_ID = new ResourceLocation("pelsarix_origins", "origin");
    private static final ResourceLocation RING_CAP_ID = new ResourceLocation("pelsarix_origins", "cursed_ring");

    @SubscribeEvent
    public void attachCaps(AttachCapabilitiesEvent<Entity> e) {
        // Attached to every Player entity, so any player has both capabilities available for the
        // helpers to read.
        if (e.getObject() instanceof Player) {
            e.addCapability(CAP_ID, new OriginCapabilityProvider());
            e.addCapability(RING_CAP_ID, new CursedRingCapabilityProvider());
        }
    }

    @SubscribeEvent
    public void onClone(PlayerEvent.Clone e) {
        // The original's caps must be revived to read them, then invalidated again.
        e.getOriginal().reviveCaps();
        // Data is copied only when both the old and the new player expose the capability; if
        // either is missing, that copy is skipped.
        OriginHelper.get(e.getOriginal()).ifPresent(oldCap ->
                OriginHelper.get(e.getEntity()).ifPresent(newCap -> newCap.copyFrom(oldCap)));
        CursedRingHelper.get(e.getOriginal()).ifPresent(oldCap ->
                CursedRingHelper.get(e.getEntity()).ifPresent(newCap -> newCap.copyFrom(oldCap)));
        e.getOriginal().invalidateCaps();
        if (e.getEntity() instanceof ServerPlayer sp) {
            // Runs after the copy, so the attributes and the client sync reflect the carried-over
            // origin.
            AttributeApplier.apply(sp);
            WTONetwork.syncTo(sp);
        }
    }

    /**
     * HIGH priority lets attributes and sync finish before normal-priority login handlers run.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) {
            AttributeApplier.apply(sp);
            WTONetwork.syncTo(sp);
            scheduleOriginMenuWhenChunksReady(sp);
        }
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) {
            JoinChunkPreload.clear(sp.getUUID());
            FastMoveCompat.clearPlayer(sp.getUUID());
        }
    }

    @SubscribeEvent
    public void onRespawn(PlayerEvent.PlayerRespawnEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) {
            AttributeApplier.apply(sp);
            WTONetwork.syncTo(sp);
            scheduleOriginMenuWhenChunksReady(sp);
        }
    }

    @SubscribeEvent
    public void onDim(PlayerEvent.PlayerChangedDimensionEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) {
            AttributeApplier.apply(sp);
            WTONetwork.syncTo(sp);
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (sp.level().isClientSide) return;
        // Advances pending chunk waits once per server tick.
        JoinChunkPreload.tickPlayer(sp);
    }

    private void scheduleOriginMenuWhenChunksReady(ServerPlayer sp) {
        // No wait is set up when selection is not forced or an origin is already chosen.
        if (!WTOConfig.SERVER.forceSelection.get()) return;
        if (OriginHelper.hasSelected(sp)) return;

        int radius = WTOConfig.SERVER.originMenuChunkRadius.get();
        int maxWait = WTOConfig.SERVER.originMenuMaxWaitSeconds.get();
        JoinChunkPreload.waitUntilReady(sp, radius, maxWait, () -> {
            // The callback runs later, so the player is checked again for being alive, connected
            // and still without an origin.
            if (!sp.isAlive() || sp.hasDisconnected()) return;
            if (OriginHelper.hasSelected(sp)) return;
            // Preloads one chunk less than the wait radius but never below 2: a radius of 5 gives
            // 4, a radius of 2 gives 2.
            JoinChunkPreload.preload(sp, Math.max(2, radius - 1));
            WTONetwork.openMenu(sp, true);
            PelsaRixOrigins.LOGGER.info(
                    "Opened Origin menu for {} after chunk preload (r={}, loaded={})",
                    sp.getGameProfile().getName(), radius,
                    JoinChunkPreload.countLoaded(sp, radius));
        });
    }
}
