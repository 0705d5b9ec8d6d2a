package com.pelsarix.origins.cursedring;

import com.pelsarix.origins.PelsaRixOrigins;
import com.pelsarix.origins.capability.CursedRingCapability;
import com.pelsarix.origins.config.WTOConfig;
import com.pelsarix.origins.network.CursedRingEndPacket;
import com.pelsarix.origins.network.CursedRingStatePacket;
import com.pelsarix.origins.network.WTONetwork;
import com.pelsarix.origins.registry.WTOEntities;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Runs the Cursed Ring encounter on the server: the delay after the first Origin selection, the
 * ring entity, the phase sequence, the walk-away warnings and the decision. Sessions live only
 * in memory; the decision itself is kept in the player's CursedRingCapability.
 */
@Mod.EventBusSubscriber(modid = "pelsarix_origins")
public final class CursedRingManager {
    /**
     * Phase lengths in ticks. SPAWNING and REVEALING match the entity's client curves (ticks / 10
     * and ticks / 20), ACCEPTING its collapse that ends at 45 and REJECTED its fade that ends at 28.
     */
    private static final int SPAWNING_TICKS = 10;
    private static final int REVEALING_TICKS = 20;
    private static final int ACCEPTING_TICKS = 45;
    private static final int REJECTED_TICKS = 28;

    /**
     * The intro look ends with the last narrative window (presence ends at 34, power_offered at
     * 72), about two seconds into IDLE; the player gets control back after it.
     */
    private static final int INTRO_LOOK_END_TICKS = 72;

    /** Fixed distances in blocks; the legacy config values for these are no longer read. */
    private static final double RING_SPAWN_DISTANCE = 3.0;
    private static final double ACCEPT_DISTANCE = 4.0;
    private static final double WARNING_5_DISTANCE = 5.0;
    private static final double WARNING_7_DISTANCE = 7.0;
    private static final double WARNING_9_DISTANCE = 9.0;
    private static final double REJECT_DISTANCE = 10.0;
    /** 1.5 seconds past the reject distance before the offer is refused. */
    private static final int GRACE_TICKS = 30;

    /**
     * A move of more than 16 blocks in one tick counts as a teleport rather than walking.
     */
    private static final double TELEPORT_DISTANCE = 16.0;

    /** State packets go out on every phase change and at least this often in between. */
    private static final int SYNC_INTERVAL_TICKS = 5;

    /**
     * Keyed by player UUID and touched only from the server thread, so plain maps are enough.
     * Rings are kept by reference, so a ring left behind in another dimension can still be
     * removed.
     */
    private static final Map<UUID, CursedRingSession> SESSIONS = new HashMap<>();
    private static final Map<UUID, CursedRingEntity> RINGS = new HashMap<>();
    private static final Map<UUID, Armed> ARMED = new HashMap<>();

    private CursedRingManager() {}

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    /**
     * Arms the per-player countdown; a second call replaces the first. The bounds are sorted
     * first, because the config lets the minimum exceed the maximum.
     */
    public static void armDelay(ServerPlayer player, boolean resume) {
        int min = WTOConfig.SERVER.cursedRingDelayMinSeconds.get();
        int max = WTOConfig.SERVER.cursedRingDelayMaxSeconds.get();
        int lo = Math.min(min, max);
        int hi = Math.max(min, max);
        // Example: min 30 and max 10 give lo 10, hi 30 and a random bound of 21. The seconds value
        // becomes ticks at 20 per tick-second, so 10 s arms 200 ticks.
        int seconds = lo + player.m_217043_().m_188503_(hi - lo + 1);
        // put replaces any running countdown, resume flag included.
        ARMED.put(player.m_20148_(), new Armed(seconds * 20, resume));
    }

    /** Starts at once, skipping the delay and every config gate. */
    public static void forceStart(ServerPlayer player) {
        ARMED.remove(player.m_20148_());
        // Set on the returned session after start, which has already ended any earlier session.
        start(player, false).forcedByAdmin = true;
    }

    /**
     * Clears the stored decision and ends any live session silently. The ring item goes too when
     * the caller asks for it or the config says a reset always removes it.
     */
    public static void reset(ServerPlayer player, boolean removeItem) {
        CursedRingHelper.get(player).ifPresent(CursedRingCapability::resetDecision);
        ARMED.remove(player.m_20148_());
        endSilently(player);
        if (removeItem || WTOConfig.SERVER.cursedRingResetRemovesItem.get()) {
            removeRingItems(player);
        }
    }

    /** Accepts from any state; the phase rules are bypassed. Works without a live session too. */
    public static void adminAccept(ServerPlayer player) {
        ARMED.remove(player.m_20148_());
        // The session may be null; accept still grants the ring and stores the decision.
        accept(player, SESSIONS.get(player.m_20148_()));
    }

    /** Rejects from any state; the phase rules are bypassed. Works without a live session too. */
    public static void adminReject(ServerPlayer player) {
        ARMED.remove(player.m_20148_());
        reject(player, SESSIONS.get(player.m_20148_()));
    }

    public static String status(ServerPlayer player) {
        String line = CursedRingHelper.get(player).map(CursedRingCapability::statusLine).orElse("no Cursed Ring data");
        CursedRingSession session = SESSIONS.get(player.m_20148_());
        CursedRingPhase phase = session == null ? CursedRingPhase.NONE : session.phase;
        return player.m_36316_().getName() + ": " + line + " | phase " + phase.name();
    }

    /**
     * The ring's interact. True only for the owner's own session ring while the choice is open:
     * an accepting phase, past the intro look, not already resolving, and within 4 blocks.
     */
    public static boolean tryAcceptFromEntity(ServerPlayer player, CursedRingEntity ring) {
        CursedRingSession session = SESSIONS.get(player.m_20148_());
        // Matches by entity UUID, so a ring from an earlier session or another player never
        // accepts.
        if (session == null || ring == null || !ring.m_20148_().equals(session.ringEntityId)) {
            return false;
        }
        if (!session.phase.allowsAccept()
                || isIntroLookWindow(session.phase, session.totalTicks)
                || session.resolving) {
            return false;
        }
        // Compared squared, so the limit is 16 and no square root is needed.
        if (player.m_20280_(ring) > ACCEPT_DISTANCE * ACCEPT_DISTANCE) {
            return false;
        }
        accept(player, session);
        return true;
    }

    /**
     * A decision sent by the client. Accepting goes through the same checks as a click on the
     * ring; rejecting is allowed only while the choice is open.
     */
    public static void handleDecision(ServerPlayer player, boolean accept) {
        CursedRingSession session = SESSIONS.get(player.m_20148_());
        if (session == null) {
            return;
        }
        if (accept) {
            // With the ring gone, a client accept does nothing, while a client reject below still
            // works.
            CursedRingEntity ring = liveRing(session.playerId);
            if (ring != null) {
                tryAcceptFromEntity(player, ring);
            }
            return;
        }
        if (session.phase.allowsAccept()
                && !isIntroLookWindow(session.phase, session.totalTicks)
                && !session.resolving) {
            reject(player, session);
        }
    }

    /**
     * Pure and client-safe: the client calls it with the synced phase and tick count. True only
     * in camera-guided phases and before the last narrative window closes, so IDLE hands control
     * back once the opening lines are done.
     */
    public static boolean isIntroLookWindow(CursedRingPhase phase, int totalTicks) {
        return phase.allowsCameraGuidance() && totalTicks < INTRO_LOOK_END_TICKS;
    }

    // -------------------------------------------------------------------------
    // Events
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        // Countdowns run first, so a session started here gets its first tick at once.
        if (!ARMED.isEmpty()) tickArmed(server);
        if (!SESSIONS.isEmpty()) tickSessions(server);
    }

    /**
     * A countdown still running at logout is dropped and counts as an interruption as well, so
     * the next login arms it again.
     */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        boolean hadSession = endSilently(player);
        // The countdown is removed in any case, so it cannot tick for an offline player.
        boolean wasArmed = ARMED.remove(player.m_20148_()) != null;
        if (hadSession || wasArmed) {
            CursedRingHelper.get(player).ifPresent(CursedRingCapability::markInterrupted);
        }
    }

    /**
     * Only a live session is interrupted by death; a countdown keeps its entry and waits for the
     * respawn.
     */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (endSilently(player)) {
            CursedRingHelper.get(player).ifPresent(CursedRingCapability::markInterrupted);
        }
    }

    /**
     * The player stays online, so the resume is armed here rather than waiting for a login or
     * respawn ("Resume the choice ... after death/disconnect/dimension issues").
     */
    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (endSilently(player)) {
            CursedRingHelper.get(player).ifPresent(CursedRingCapability::markInterrupted);
            // Arms the countdown again only when the retry config is on and the capability asks
            // for a resume.
            resumeIfInterrupted(player);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        resumeIfInterrupted(player);
        retryGrant(player);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        resumeIfInterrupted(player);
        retryGrant(player);
    }

    // -------------------------------------------------------------------------
    // Ticking
    // -------------------------------------------------------------------------

    /**
     * A countdown pauses while its player is dead. Once it has run out it waits until the gates
     * let the session start, and is dropped once the player has decided.
     */
    private static void tickArmed(MinecraftServer server) {
        Iterator<Map.Entry<UUID, Armed>> it = ARMED.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Armed> entry = it.next();
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            if (player == null) {
                // An offline player's countdown is dropped here as well as in the logout handler.
                it.remove();
                continue;
            }
            if (!player.m_6084_()) {
                continue;
            }
            Armed armed = entry.getValue();
            if (armed.ticks > 0) {
                // One tick per server tick, so an armed value of 200 runs out after 200 live
                // ticks.
                armed.ticks--;
                continue;
            }
            // Checked before the gates, so a decided player's countdown is dropped instead of
            // waiting on them forever.
            if (CursedRingHelper.hasDecided(player)) {
                it.remove();
                continue;
            }
            // The countdown stays at zero and the gates are checked again every tick.
            if (!mayStart(player)) {
                continue;
            }
            it.remove();
            start(player, armed.resume);
        }
    }

    private static void tickSessions(MinecraftServer server) {
        Iterator<Map.Entry<UUID, CursedRingSession>> it = SESSIONS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, CursedRingSession> entry = it.next();
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            // The logout handler normally ends the session first; this only catches a player
            // gone by some other route.
            if (player == null) {
                discardRing(entry.getKey());
                it.remove();
                continue;
            }
            // finish does not touch SESSIONS; the entry goes through the iterator. Nothing called
            // from tickSession may remove from SESSIONS, or iteration throws
            // ConcurrentModificationException.
            if (!tickSession(player, entry.getValue())) {
                it.remove();
            }
        }
    }

    /** Returns false once the session is over and has been ended. */
    private static boolean tickSession(ServerPlayer player, CursedRingSession session) {
        // Fetched once per tick; a removed ring comes back as null and is skipped below.
        CursedRingEntity ring = liveRing(session.playerId);
        session.phaseTicks++;
        session.totalTicks++;

        switch (session.phase) {
            case SPAWNING -> {
                if (session.phaseTicks >= SPAWNING_TICKS) session.tryAdvance(CursedRingPhase.REVEALING);
            }
            case REVEALING -> {
                if (session.phaseTicks >= REVEALING_TICKS) session.tryAdvance(CursedRingPhase.IDLE);
            }
            case ACCEPTING -> {
                if (session.phaseTicks >= ACCEPTING_TICKS) session.tryAdvance(CursedRingPhase.COMPLETED);
            }
            default -> {
            }
        }

        // Once resolving, both anchor moves and lastPlayerPos updates stop.
        if (!session.resolving) {
            Vec3 pos = player.m_20182_();
            // A large jump moves the anchor (and the ring) along with the player, so the
            // distance to it is what it was before the teleport.
            if (WTOConfig.SERVER.cursedRingTeleportInterrupt.get()
                    && session.lastPlayerPos != null
                    && pos.m_82546_(session.lastPlayerPos).m_82556_() > TELEPORT_DISTANCE * TELEPORT_DISTANCE) {
                // Example: a jump from (0, 64, 0) to (100, 64, 0) squares to 10000, more than 256,
                // so the anchor moves by (100, 0, 0).
                session.originalSpawn = session.originalSpawn.m_82549_(pos.m_82546_(session.lastPlayerPos));
                if (ring != null) {
                    ring.lockSpawn(session.originalSpawn);
                }
            }
            // Updated every unresolved tick, so the jump test always compares consecutive ticks.
            session.lastPlayerPos = pos;
        }

        if (session.phase.tracksDistance()) {
            trackDistance(player, session);
        }

        // The decision timer runs out only while the choice is open; running out is a reject.
        if (WTOConfig.SERVER.cursedRingDecisionTimerEnabled.get()
                && session.phase.allowsAccept()
                && !session.resolving
                && decisionTicksLeft(session) <= 0) {
            // The phase becomes REJECTED with phaseTicks 0; the session ends after another 28
            // ticks of fade.
            reject(player, session);
        }

        if (ring != null) {
            ring.setPhase(session.phase);
            ring.setAnimTicks(session.phaseTicks);
            ring.setIntensity(session.proximity);
        }

        // The last state goes out before the end packet, so the client sees the terminal phase.
        if (session.phase == CursedRingPhase.COMPLETED) {
            sync(player, session, ring);
            finish(player, session, true);
            return false;
        }
        if (session.phase == CursedRingPhase.REJECTED && session.phaseTicks >= REJECTED_TICKS) {
            sync(player, session, ring);
            finish(player, session, false);
            return false;
        }

        // Example: synced at tick 100, the next sync is at 105 unless the phase changes first.
        if (session.phase != session.lastSyncedPhase
                || session.totalTicks - session.lastSyncedTick >= SYNC_INTERVAL_TICKS) {
            sync(player, session, ring);
        }
        return true;
    }

    /**
     * Measured from the eye to the original spawn, which sits at eye height; with
     * useHorizontalDistanceOnly the height difference is ignored, so jumping never counts.
     */
    private static void trackDistance(ServerPlayer player, CursedRingSession session) {
        Vec3 eye = player.m_146892_();
        double dx = eye.f_82479_ - session.originalSpawn.f_82479_;
        double dy = WTOConfig.SERVER.cursedRingUseHorizontalDistanceOnly.get()
                ? 0.0
                : eye.f_82480_ - session.originalSpawn.f_82480_;
        double dz = eye.f_82481_ - session.originalSpawn.f_82481_;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        session.horizontalDistance = distance;
        // 1 next to the spawn, 0 at the reject distance; the ring's glow and spin follow it.
        session.proximity = Mth.m_14036_((float) (1.0 - distance / REJECT_DISTANCE), 0.0F, 1.0F);

        CursedRingPhase next;
        // Checked from the largest distance down, with inclusive bounds: exactly 5 blocks is
        // WARNING_5, and exactly 10 is the grace zone.
        if (distance >= REJECT_DISTANCE) {
            next = CursedRingPhase.GRACE_PERIOD;
        } else if (distance >= WARNING_9_DISTANCE) {
            next = CursedRingPhase.WARNING_9;
        } else if (distance >= WARNING_7_DISTANCE) {
            next = CursedRingPhase.WARNING_7;
        } else if (distance >= WARNING_5_DISTANCE) {
            next = CursedRingPhase.WARNING_5;
        } else {
            next = CursedRingPhase.IDLE;
        }

        // The grace count starts on the first tick spent inside GRACE_PERIOD and restarts
        // whenever the player steps back under the reject distance.
        if (next != CursedRingPhase.GRACE_PERIOD) {
            session.graceTicks = 0;
        } else if (session.phase == CursedRingPhase.GRACE_PERIOD
                && ++session.graceTicks >= GRACE_TICKS
                && WTOConfig.SERVER.cursedRingWalkAwayRejects.get()) {
            reject(player, session);
            return;
        }
        session.tryAdvance(next);
    }

    /**
     * Counted from the end of the intro look, so the intro never eats into the player's time.
     * Zero when the timer is off.
     */
    private static int decisionTicksLeft(CursedRingSession session) {
        if (!WTOConfig.SERVER.cursedRingDecisionTimerEnabled.get()) {
            return 0;
        }
        int limit = WTOConfig.SERVER.cursedRingDecisionTimerSeconds.get() * 20;
        // Example: a 60 s limit is 1200 ticks. At totalTicks 72 all 1200 remain; at totalTicks 500
        // the count is 1200 - 428 = 772.
        return Math.max(0, limit - Math.max(0, session.totalTicks - INTRO_LOOK_END_TICKS));
    }

    // -------------------------------------------------------------------------
    // Start, outcomes and end
    // -------------------------------------------------------------------------

    /**
     * Event allowed by config: enabled, the dimension passes the whitelist (empty means any) and
     * blacklist, and creative players only when creativePlayers is on.
     */
    private static boolean mayStart(ServerPlayer player) {
        if (!WTOConfig.SERVER.cursedRingEnabled.get()) {
            return false;
        }
        // Whitelist and blacklist entries must equal this string exactly.
        String dimension = player.m_9236_().m_46472_().m_135782_().toString();
        List<? extends String> whitelist = WTOConfig.SERVER.cursedRingDimensionWhitelist.get();
        if (!whitelist.isEmpty() && !whitelist.contains(dimension)) {
            return false;
        }
        if (WTOConfig.SERVER.cursedRingDimensionBlacklist.get().contains(dimension)) {
            return false;
        }
        return WTOConfig.SERVER.cursedRingCreativePlayers.get() || !player.m_150110_().f_35937_;
    }

    /**
     * Any previous session is ended silently first, so only one ring per player exists. A resume
     * of an encounter that had already started skips the intro by starting its tick count at the
     * end of the intro look: the ring plays its spawn and reveal, the cinematic does not repeat.
     */
    private static CursedRingSession start(ServerPlayer player, boolean resume) {
        UUID id = player.m_20148_();
        // Also sends the silent end packet, so the client clears the old state before new state
        // packets arrive.
        endSilently(player);
        // With no capability, replay is false and the full intro plays.
        boolean replay = resume && CursedRingHelper.get(player).map(CursedRingCapability::isEncounterStarted).orElse(false);

        CursedRingSession session = new CursedRingSession(id);
        session.originalSpawn = ringAnchor(player);
        session.lastPlayerPos = player.m_20182_();
        session.soundVolume = WTOConfig.SERVER.cursedRingSoundVolume.get().floatValue();
        session.particleDensity = WTOConfig.SERVER.cursedRingParticleDensity.get().floatValue();
        session.screenEffects = WTOConfig.SERVER.cursedRingScreenEffects.get();
        if (replay) {
            // Starting at 72 ends the intro look from the first tick and starts the decision timer
            // full.
            session.totalTicks = INTRO_LOOK_END_TICKS;
        }

        CursedRingEntity ring = new CursedRingEntity(WTOEntities.CURSED_RING.get(), player.m_9236_());
        ring.setOwner(id);
        ring.setPersonal(!WTOConfig.SERVER.cursedRingVisibleToOthers.get());
        ring.setPhase(CursedRingPhase.SPAWNING);
        ring.lockSpawn(session.originalSpawn);
        // Spawned before the session is stored, so the first sync already finds the ring in RINGS.
        player.m_9236_().m_7967_(ring);
        session.ringEntityId = ring.m_20148_();
        RINGS.put(id, ring);

        SESSIONS.put(id, session);
        // A live session is no longer an interrupted one; a later interruption marks it again.
        CursedRingHelper.get(player).ifPresent(cap -> {
            cap.setEncounterStarted(true);
            cap.setShouldResume(false);
        });
        PelsaRixOrigins.LOGGER.info("Cursed Ring encounter started for {}{}.",
                player.m_36316_().getName(), replay ? " (resumed)" : "");
        return session;
    }

    /**
     * Eye height, a few blocks ahead along the horizontal view, so the intro look needs no
     * pitch.
     */
    private static Vec3 ringAnchor(ServerPlayer player) {
        Vec3 look = player.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        // Looking straight up or down leaves no horizontal heading; +Z is used then.
        if (flat.m_82556_() < 1.0E-4) {
            flat = new Vec3(0.0, 0.0, 1.0);
        }
        // Example: any heading becomes a unit horizontal vector times 3, so the ring sits 3 blocks
        // ahead at eye height, even when the player looks steeply down.
        return player.m_146892_().m_82549_(flat.m_82541_().m_82490_(RING_SPAWN_DISTANCE));
    }

    /**
     * The ring item is handed over at once and the decision saved with whether it arrived; the
     * session, if any, then plays ACCEPTING and ends itself as COMPLETED.
     */
    private static void accept(ServerPlayer player, @Nullable CursedRingSession session) {
        // The grant runs first so markAccepted stores whether the ring arrived; false is what
        // retryGrant later retries.
        boolean granted = CursedRingGrant.grant(player);
        CursedRingHelper.get(player).ifPresent(cap -> cap.markAccepted(granted));
        if (session != null) {
            // resolving stops anchor tracking, the timer, the grace reject and any further accept
            // or reject.
            session.resolving = true;
            session.rewardGranted = granted;
            force(session, CursedRingPhase.ACCEPTING);
        }
    }

    /** The session, if any, plays the ring's reject fade and ends itself. */
    private static void reject(ServerPlayer player, @Nullable CursedRingSession session) {
        CursedRingHelper.get(player).ifPresent(CursedRingCapability::markRejected);
        if (session != null) {
            session.resolving = true;
            force(session, CursedRingPhase.REJECTED);
        }
    }

    /**
     * Takes the allowed transition when there is one (the walk-away reject from GRACE_PERIOD,
     * an accept from an accepting phase); otherwise sets the phase directly, which is how the
     * admin and timer outcomes bypass the phase rules.
     */
    private static void force(CursedRingSession session, CursedRingPhase phase) {
        if (!session.tryAdvance(phase)) {
            // phaseTicks restarts at 0, so the ACCEPTING and REJECTED lengths count from here.
            session.phase = phase;
            session.phaseTicks = 0;
        }
    }

    private static void finish(ServerPlayer player, CursedRingSession session, boolean accepted) {
        discardRing(session.playerId);
        // The second flag marks a silent end; endSilently sends the opposite pair.
        send(player, new CursedRingEndPacket(accepted, false));
    }

    /**
     * Ends a live session without an outcome: ring removed, session dropped, silent end packet
     * so the client clears its state. Returns whether there was a session.
     */
    private static boolean endSilently(ServerPlayer player) {
        UUID id = player.m_20148_();
        // Runs even without a session, so a ring left in RINGS is still removed.
        discardRing(id);
        if (SESSIONS.remove(id) == null) {
            return false;
        }
        send(player, new CursedRingEndPacket(false, true));
        return true;
    }

    private static void resumeIfInterrupted(ServerPlayer player) {
        if (WTOConfig.SERVER.cursedRingRetryAfterInterrupt.get() && CursedRingHelper.shouldResume(player)) {
            armDelay(player, true);
        }
    }

    /** An accepted player whose ring could not be delivered gets another try. */
    private static void retryGrant(ServerPlayer player) {
        CursedRingHelper.get(player).ifPresent(cap -> {
            // A failed grant leaves the capability unchanged, so the next login or respawn tries
            // again.
            if (cap.isAccepted() && !cap.isRingGranted() && CursedRingGrant.grant(player)) {
                cap.markAccepted(true);
            }
        });
    }

    // -------------------------------------------------------------------------
    // Ring entity and packets
    // -------------------------------------------------------------------------

    @Nullable
    private static CursedRingEntity liveRing(UUID playerId) {
        CursedRingEntity ring = RINGS.get(playerId);
        // A removed ring counts as absent, but its RINGS entry stays until discardRing.
        return ring == null || ring.m_213877_() ? null : ring;
    }

    private static void discardRing(UUID playerId) {
        CursedRingEntity ring = RINGS.remove(playerId);
        if (ring != null && !ring.m_213877_()) {
            ring.m_146870_();
        }
    }

    /**
     * The event point is the original spawn the camera is guided to; the ring position falls
     * back to it when the ring is gone. Warning intensity climbs from 0 at 5 blocks to 1 at the
     * reject distance. The message index stays 0, so the client's own tick windows pick the
     * narrative lines.
     */
    private static void sync(ServerPlayer player, CursedRingSession session, @Nullable CursedRingEntity ring) {
        Vec3 ringPos = ring != null ? ring.m_20182_() : session.originalSpawn;
        boolean intro = isIntroLookWindow(session.phase, session.totalTicks);
        boolean timerOn = WTOConfig.SERVER.cursedRingDecisionTimerEnabled.get();
        int ticksLeft = decisionTicksLeft(session);
        // Example: 7.5 blocks gives (7.5 - 5) / 5 = 0.5.
        float warning = session.phase.isWarning()
                ? Mth.m_14036_((float) ((session.horizontalDistance - WARNING_5_DISTANCE) / (REJECT_DISTANCE - WARNING_5_DISTANCE)), 0.0F, 1.0F)
                : 0.0F;
        send(player, new CursedRingStatePacket(
                session.phase.ordinal(),
                ringPos.f_82479_, ringPos.f_82480_, ringPos.f_82481_,
                session.originalSpawn.f_82479_, session.originalSpawn.f_82480_, session.originalSpawn.f_82481_,
                session.phaseTicks,
                session.totalTicks,
                ticksLeft,
                false,
                WTOConfig.SERVER.cursedRingCameraStrength.get().floatValue(),
                session.soundVolume,
                session.particleDensity,
                session.screenEffects,
                (byte) 0,
                session.phase.allowsAccept() && !intro,
                // The last 10 seconds of an open choice count as the timer warning.
                timerOn && session.phase.allowsAccept() && ticksLeft <= 200,
                warning,
                (float) session.horizontalDistance,
                session.phase.tracksDistance()));
        // Both fields are updated together, so the periodic sync counts from the last sync of any
        // kind.
        session.lastSyncedTick = session.totalTicks;
        session.lastSyncedPhase = session.phase;
    }

    /** Owner only: the sequence is a personal cutscene, even when others may see the ring. */
    private static void send(ServerPlayer player, Object packet) {
        WTONetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    // -------------------------------------------------------------------------
    // Item removal on reset
    // -------------------------------------------------------------------------

    /**
     * Clears whole ring stacks from the inventory, then from any Curios slot, since auto-equip
     * keeps the ring only there.
     */
    private static void removeRingItems(ServerPlayer player) {
        Optional<Item> ring = CursedRingGrant.ringItem();
        if (ring.isEmpty()) {
            return;
        }
        Item item = ring.get();
        CursedRingGrant.removeInventoryCopies(player, item);
        if (CursedRingGrant.isCuriosLoaded()) {
            removeCuriosRings(player, item);
        }
    }

    /**
     * Through CursedRingGrant's reflective Curios handler, which keeps Curios optional; any failure
     * leaves the Curios slots as they are.
     */
    private static void removeCuriosRings(ServerPlayer player, Item item) {
        CursedRingGrant.withCuriosHandler(player, handler -> {
            try {
                Object curios = handler.getClass().getMethod("getCurios").invoke(handler);
                if (!(curios instanceof Map<?, ?> map)) {
                    return;
                }
                for (Object stacksHandler : map.values()) {
                    int slots = (int) stacksHandler.getClass().getMethod("getSlots").invoke(stacksHandler);
                    Object stacks = stacksHandler.getClass().getMethod("getStacks").invoke(stacksHandler);
                    Method getStackInSlot = stacks.getClass().getMethod("getStackInSlot", int.class);
                    // Unlike equipping, removal needs setStackInSlot. If it is missing, the
                    // reflective exception stops the whole removal, and any slots already cleared
                    // stay cleared.
                    Method setStackInSlot = stacks.getClass().getMethod("setStackInSlot", int.class, ItemStack.class);
                    for (int i = 0; i < slots; i++) {
                        ItemStack stack = (ItemStack) getStackInSlot.invoke(stacks, i);
                        if (!stack.m_41619_() && stack.m_150930_(item)) {
                            setStackInSlot.invoke(stacks, i, ItemStack.f_41583_);
                        }
                    }
                }
            } catch (ReflectiveOperationException e) {
                PelsaRixOrigins.LOGGER.debug("Curios ring removal unavailable: {}", e.toString());
            }
        });
    }

    /** A running countdown; resume marks the interrupted-encounter case. */
    private static final class Armed {
        int ticks;
        final boolean resume;

        Armed(int ticks, boolean resume) {
            this.ticks = ticks;
            this.resume = resume;
        }
    }
}
