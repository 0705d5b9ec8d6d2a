/*
 * Forge event handlers that switch the Post-Ignis flag on and apply the scaling at the right
 * moments. Ignis dying, or a player logging in with the defeat_ignis stage, calls markActive and
 * sweeps all loaded entities; server start tries the same stage recovery. Each eligible mob that
 * joins a level is scaled at once and also queued in the static PENDING list. The end-of-tick
 * handler counts those entries down and then runs applyIfNeeded again, which restores any
 * modifiers removed in the meantime.
 */
package com.pelsarix.entityattrs.postignis;

import com.pelsarix.entityattrs.PelsaRixEntityAttributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class PostIgnisEvents {
    /** Ticks to wait after spawn before rescaling. */
    private static final int DELAY_TICKS = 2;

    /**
     * Shared by onJoinLevel, which adds entries through schedule, and onServerTick, which drains
     * them; it holds at most one entry per entity UUID.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    private PostIgnisEvents() {}

    /**
     * Drops all queued rechecks without running them.
     */
    public static void clearRuntimeState() {
        PENDING.clear();
    }

    // -------------------------------------------------------------------------
    // Ignis death → activate + sweep
    // -------------------------------------------------------------------------

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onIgnisDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // Client-side deaths are ignored, so activation happens only on the server.
        if (dead.m_9236_().f_46443_) {
            return;
        }
        if (!PostIgnisDifficulty.ENTITY_ID_IGNIS.equals(PostIgnisDifficulty.entityId(dead))) {
            return;
        }
        MinecraftServer server = dead.m_20194_();
        if (server == null) {
            return;
        }

        // This has no effect if the flag is already on, but the sweeps below still run on every
        // Ignis death.
        PostIgnisDifficulty.markActive(server, "cataclysm:ignis defeated");

        // Scale immediately, then once more through the server executor.
        int now = PostIgnisDifficulty.scaleAllLoaded(server);
        PelsaRixEntityAttributes.LOGGER.info("[World Terra Post-Ignis] Scaled {} loaded hostiles immediately after Ignis", now);

        // The second sweep runs later through the server executor and reaches entities that were
        // not yet tagged in the first; tagged mobs only get their modifiers checked.
        server.execute(() -> PostIgnisDifficulty.scaleAllLoaded(server));
    }

    // -------------------------------------------------------------------------
    // Spawn hooks
    // -------------------------------------------------------------------------

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onJoinLevel(EntityJoinLevelEvent event) {
        // The isActive and isHostileEligible checks below repeat what applyIfNeeded does, but they
        // also keep mobs that will never scale out of the recheck queue.
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof LivingEntity living)) {
            return;
        }

        MinecraftServer server = living.m_20194_();
        if (server == null) {
            return;
        }
        if (!PostIgnisDifficulty.isActive(server)) {
            return;
        }
        if (!PostIgnisDifficulty.isHostileEligible(living)) {
            return;
        }

        // Scales at once, then schedules the same call two ticks later; by then the entity carries
        // the tag, so the later call only restores modifiers removed in between.
        PostIgnisDifficulty.applyIfNeeded(living, server);
        schedule(living, DELAY_TICKS);
    }

    /** Activates Post-Ignis if a logging-in player already has the GameStages stage. */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) {
            return;
        }
        MinecraftServer server = sp.m_20194_();
        if (server == null) {
            return;
        }
        if (PostIgnisDifficulty.isActive(server)) {
            return;
        }
        // Reached only while the flag is off, so only the first qualifying login activates and
        // sweeps.
        if (PostIgnisGameStagesBridge.playerHasStage(sp, PostIgnisDifficulty.STAGE_ID)) {
            PostIgnisDifficulty.markActive(server, "player login with GameStage " + PostIgnisDifficulty.STAGE_ID);
            int n = PostIgnisDifficulty.scaleAllLoaded(server);
            PelsaRixEntityAttributes.LOGGER.info(
                "[World Terra Post-Ignis] Scaled {} loaded hostiles after stage recovery login", n);
        }
    }

    /** Recovers the flag from GameStages and logs whether Post-Ignis is active. */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        // Checks the players online at this moment; a player who joins later is handled by
        // onPlayerLogin.
        PostIgnisDifficulty.tryRecoverFromGameStages(server);
        if (PostIgnisDifficulty.isActive(server)) {
            PelsaRixEntityAttributes.LOGGER.info("[World Terra Post-Ignis] Active on server start - new hostiles will scale x2.2");
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Handling only the END phase makes the countdown advance once per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (PENDING.isEmpty()) {
            return;
        }

        Iterator<Pending> it = PENDING.iterator();
        while (it.hasNext()) {
            Pending p = it.next();
            // The count drops before it is tested: an entry scheduled with 2 stays after the first
            // tick with 1 left and fires on the second.
            p.ticksLeft--;
            if (p.ticksLeft > 0) {
                continue;
            }
            // The entry is removed through the iterator before anything is applied, so it is
            // dropped even when the entity is gone or its level has no server.
            it.remove();
            if (p.level == null || p.level.m_7654_() == null) {
                continue;
            }
            // The entity is looked up again by UUID in the level it was queued in; if the lookup
            // finds no living entity, nothing is applied.
            Entity e = p.level.m_8791_(p.uuid);
            if (e instanceof LivingEntity living && living.m_6084_()) {
                PostIgnisDifficulty.applyIfNeeded(living, p.level.m_7654_());
            }
        }
    }

    private static void schedule(LivingEntity living, int ticks) {
        if (!(living.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        UUID uuid = living.m_20148_();
        // One pending per entity; merge into shortest delay.
        for (Pending p : PENDING) {
            if (p.uuid.equals(uuid)) {
                // Scheduling the same entity again keeps the shorter delay, and any delay below 1
                // is raised to 1, so an entry always waits at least one tick.
                p.ticksLeft = Math.min(p.ticksLeft, Math.max(1, ticks));
                return;
            }
        }
        PENDING.add(new Pending(level, uuid, Math.max(1, ticks)));
    }

    /**
     * One queued recheck, holding the level to search, the entity UUID and the ticks left.
     */
    private static final class Pending {
        final ServerLevel level;
        final UUID uuid;
        int ticksLeft;

        Pending(ServerLevel level, UUID uuid, int ticksLeft) {
            this.level = level;
            this.uuid = uuid;
            this.ticksLeft = ticksLeft;
        }
    }
}
