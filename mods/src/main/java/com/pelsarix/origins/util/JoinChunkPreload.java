/*
 * Holds a joining server player in place until the chunks around them are loaded, then runs a
 * callback. waitUntilReady adds a chunk ticket, stores a Pending entry in a concurrent map keyed
 * by UUID and runs the first tick. Each later tickPlayer call freezes the player, requests missing
 * chunks asynchronously in a rotating centre-out order, forces one direct load when the loaded
 * count stops rising, and finishes once the whole square is loaded or the wait has run out.
 * Finishing removes the entry before the callback runs, so each entry's callback runs at most
 * once.
 */
package com.pelsarix.origins.util;

import com.mojang.datafixers.util.Either;
import com.pelsarix.origins.PelsaRixOrigins;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

public final class JoinChunkPreload {
    /**
     * Ticket type ordered by the packed chunk position; its lifetime is 20 * 90 = 1800 ticks.
     */
    public static final TicketType<ChunkPos> JOIN_PRELOAD = TicketType.m_9465_(
            "pelsarix_origins:join_preload",
            Comparator.comparingLong(ChunkPos::m_45588_),
            20 * 90);
    public static final int DEFAULT_RADIUS = 1;
    public static final int DEFAULT_MAX_WAIT_SECONDS = 5;
    /**
     * Chunk requests allowed per tick; waitUntilReady doubles this for its first batch.
     */
    private static final int ASYNC_REQUEST_BUDGET_PER_TICK = 8;
    private static final int SYNC_FORCE_BUDGET_PER_TICK = 1;
    /**
     * Ticks without any rise in the loaded count before one direct load is forced; the stall
     * counter then restarts.
     */
    private static final int STALL_TICKS_BEFORE_SYNC = 40;

    /**
     * One entry per waiting player; a second waitUntilReady for the same UUID replaces the entry
     * and its callback.
     */
    private static final Map<UUID, Pending> PENDING = new ConcurrentHashMap<>();

    private JoinChunkPreload() {
    }

    public static void clear(UUID id) {
        PENDING.remove(id);
    }

    public static void clearAll() {
        PENDING.clear();
    }

    public static boolean isWaiting(UUID id) {
        return PENDING.containsKey(id);
    }

    public static void waitUntilReady(ServerPlayer player, int radiusChunks, int maxWaitSeconds,
                                      Runnable onReady) {
        if (player == null || onReady == null) {
            return;
        }
        UUID id = player.m_20148_();
        // At least 20 ticks: the default of 5 seconds gives 100 ticks, and 0 or a negative value
        // still gives 20.
        int maxTicks = Math.max(20, maxWaitSeconds * 20);
        preload(player, radiusChunks);
        PENDING.put(id, new Pending(radiusChunks, maxTicks, onReady, player.m_146902_()));
        scheduleRingAsync(player, PENDING.get(id), ASYNC_REQUEST_BUDGET_PER_TICK * 2);
        // Runs one tick straight away, so an area that is already loaded fires onReady before this
        // method returns.
        tickPlayer(player);
    }

    public static void preload(ServerPlayer player, int radiusChunks) {
        if (player == null || player.m_284548_() == null) {
            return;
        }
        ServerLevel level = player.m_284548_();
        ChunkPos center = player.m_146902_();
        // Radius is clamped to 1..8 and passed to the ticket as r + 1. Radius 0 or 1 both give r =
        // 1 and a value of 2, and radius 20 gives r = 8 and 9.
        int r = Math.max(1, Math.min(8, radiusChunks));
        level.m_7726_().m_8387_(JOIN_PRELOAD, center, r + 1, center);
        PelsaRixOrigins.LOGGER.debug("Join preload ticket r={} around {},{} for {}",
                r, center.f_45578_, center.f_45579_, player.m_36316_().getName());
    }

    public static void tickPlayer(ServerPlayer player) {
        if (player == null) {
            return;
        }
        Pending p = PENDING.get(player.m_20148_());
        if (p == null) {
            return;
        }
        // A dead player, or one for whom m_9232_ returns true, ends the wait without running
        // onReady.
        if (!player.m_6084_() || player.m_9232_()) {
            PENDING.remove(player.m_20148_());
            return;
        }

        freezePlayer(player);
        p.ticksWaited++;

        ChunkPos now = player.m_146902_();
        // If the player reached another chunk anyway, the wait restarts around it with a new
        // ticket, a rebuilt queue and reset progress. ticksWaited keeps counting, so the timeout
        // still applies.
        if (!now.equals(p.center)) {
            p.center = now;
            preload(player, p.radius);
            p.queue = null;
            p.lastLoadedCount = -1;
            p.ticksSinceProgress = 0;
        }

        int loaded = countLoaded(player, p.radius);
        // Progress means strictly more loaded chunks than the best seen so far.
        if (loaded > p.lastLoadedCount) {
            p.lastLoadedCount = loaded;
            p.ticksSinceProgress = 0;
        } else {
            p.ticksSinceProgress++;
        }

        scheduleRingAsync(player, p, ASYNC_REQUEST_BUDGET_PER_TICK);

        if (p.ticksSinceProgress >= STALL_TICKS_BEFORE_SYNC) {
            forceLoadCenterBudget(player, p, SYNC_FORCE_BUDGET_PER_TICK);
            p.ticksSinceProgress = 0;
        }

        // Readiness uses the player's current chunk and the unclamped Pending radius. Radius 1
        // means all 3 x 3 = 9 chunks must be loaded.
        boolean ready = isAreaReady(player, p.radius);
        boolean timedOut = p.ticksWaited >= p.maxTicks;
        if (ready || timedOut) {
            PENDING.remove(player.m_20148_());
            if (timedOut && !ready) {
                PelsaRixOrigins.LOGGER.info(
                        "Origin menu open after chunk wait timeout ({}t, {}/{} loaded) for {} - area not fully ready",
                        p.ticksWaited,
                        loaded,
                        (p.radius * 2 + 1) * (p.radius * 2 + 1),
                        player.m_36316_().getName());
            } else {
                PelsaRixOrigins.LOGGER.info(
                        "Spawn area ready after {}t ({} chunks) for {}",
                        p.ticksWaited,
                        (p.radius * 2 + 1) * (p.radius * 2 + 1),
                        player.m_36316_().getName());
            }
            // A second ticket with radius max(2, radius - 1) is added before the callback. With
            // the default radius of 1 this asks for radius 2, a larger area than the one waited
            // for.
            preload(player, Math.max(2, p.radius - 1));
            // Callback exceptions are logged and not rethrown. The entry is already gone, so a
            // failing callback is not retried.
            try {
                p.onReady.run();
            } catch (Exception e) {
                PelsaRixOrigins.LOGGER.error("Join ready callback failed for {}",
                        player.m_36316_().getName(), e);
            }
        }
    }

    private static void freezePlayer(ServerPlayer player) {
        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;
        player.f_19789_ = 0.0F;
        player.m_20260_(false);
        player.m_6858_(false);
        // The m_6021_ call with the player's own coordinates runs only on ticks where f_19797_ is
        // a multiple of 10, not on every frozen tick.
        if (player.f_19797_ % 10 == 0) {
            player.m_6021_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        }
    }

    /**
     * Walks the queue from the front. Chunks already returned by m_7131_ are skipped without
     * spending budget, and each request spends one unit whether or not it throws. The queue is
     * then rotated so the next call starts after the last entry examined: with 9 entries and i =
     * 5, the new order is entries 5..8 followed by 0..4.
     */
    private static void scheduleRingAsync(ServerPlayer player, Pending p, int budget) {
        ServerLevel level = player.m_284548_();
        if (level == null || budget <= 0) {
            return;
        }
        ServerChunkCache source = level.m_7726_();
        // Rebuilt when null, as on the first call or after a centre change, or when empty.
        if (p.queue == null || p.queue.isEmpty()) {
            p.queue = buildLoadOrder(p.center, p.radius);
        }
        List<Long> order = p.queue;
        int scheduled = 0;
        int i = 0;
        while (scheduled < budget && i < order.size()) {
            long packed = order.get(i++);
            int cx = ChunkPos.m_45592_(packed);
            int cz = ChunkPos.m_45602_(packed);
            LevelChunk existing = source.m_7131_(cx, cz);
            if (existing != null) {
                continue;
            }
            try {
                CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> future =
                        source.m_8431_(cx, cz, ChunkStatus.f_62326_, true);
                if (future != null) {
                    p.inFlight++;
                    future.whenComplete((either, err) -> {
                    });
                }
            } catch (Exception e) {
                PelsaRixOrigins.LOGGER.debug("Join async schedule failed at {},{}: {}",
                        cx, cz, e.toString());
            }
            scheduled++;
        }
        // When the whole queue was examined, its order is left as it is.
        if (i > 0 && i < order.size()) {
            List<Long> rotated = new ArrayList<>(order.size());
            rotated.addAll(order.subList(i, order.size()));
            rotated.addAll(order.subList(0, i));
            p.queue = rotated;
        }
    }

    /**
     * Follows the queue in its current, possibly rotated, order and makes a direct m_6522_ request
     * for the first chunks that are not loaded. A failed request still counts against the budget,
     * so there are never more than budget attempts per call.
     */
    private static void forceLoadCenterBudget(ServerPlayer player, Pending p, int budget) {
        ServerLevel level = player.m_284548_();
        if (level == null || budget <= 0) {
            return;
        }
        if (p.queue == null || p.queue.isEmpty()) {
            p.queue = buildLoadOrder(p.center, p.radius);
        }
        int used = 0;
        for (long packed : p.queue) {
            if (used >= budget) {
                break;
            }
            int cx = ChunkPos.m_45592_(packed);
            int cz = ChunkPos.m_45602_(packed);
            LevelChunk existing = level.m_7726_().m_7131_(cx, cz);
            if (existing != null) {
                continue;
            }
            try {
                level.m_6522_(cx, cz, ChunkStatus.f_62326_, true);
                used++;
            } catch (Exception e) {
                PelsaRixOrigins.LOGGER.debug("Join force-load failed at {},{}: {}",
                        cx, cz, e.toString());
                used++;
            }
        }
    }

    /**
     * Puts the centre first, then each square ring in turn. Radius 1 gives the centre plus 8 ring
     * chunks, 9 in all, and radius 2 adds 16 more for 25. A radius of 0 or less gives only the
     * centre.
     */
    private static List<Long> buildLoadOrder(ChunkPos center, int radius) {
        List<Long> order = new ArrayList<>((radius * 2 + 1) * (radius * 2 + 1));
        order.add(ChunkPos.m_45589_(center.f_45578_, center.f_45579_));
        for (int r = 1; r <= radius; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) {
                        continue;
                    }
                    order.add(ChunkPos.m_45589_(center.f_45578_ + dx, center.f_45579_ + dz));
                }
            }
        }
        return order;
    }

    /**
     * Counts the chunks in the (2r + 1) x (2r + 1) square around the player's current chunk that
     * m_7131_ returns; a negative radius is treated as 0.
     */
    public static int countLoaded(ServerPlayer player, int radiusChunks) {
        if (player == null || player.m_284548_() == null) {
            return 0;
        }
        ServerLevel level = player.m_284548_();
        ChunkPos c = player.m_146902_();
        int r = Math.max(0, radiusChunks);
        int loaded = 0;
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (level.m_7726_().m_7131_(c.f_45578_ + dx, c.f_45579_ + dz) != null) {
                    loaded++;
                }
            }
        }
        return loaded;
    }

    /**
     * Applies the same per-chunk test as countLoaded but returns false at the first chunk that is
     * missing.
     */
    public static boolean isAreaReady(ServerPlayer player, int radiusChunks) {
        if (player == null || player.m_284548_() == null) {
            return false;
        }
        ServerLevel level = player.m_284548_();
        ChunkPos c = player.m_146902_();
        int r = Math.max(0, radiusChunks);
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                LevelChunk chunk = level.m_7726_().m_7131_(c.f_45578_ + dx, c.f_45579_ + dz);
                if (chunk == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Wait state for one player. radius, maxTicks and onReady stay fixed, while the other fields
     * are updated by tickPlayer and the two loaders.
     */
    private static final class Pending {
        final int radius;
        final int maxTicks;
        final Runnable onReady;
        ChunkPos center;
        int ticksWaited;
        /**
         * Starting at -1 makes the first count, even 0, register as progress.
         */
        int lastLoadedCount = -1;
        int ticksSinceProgress;
        int inFlight;
        List<Long> queue;

        Pending(int radius, int maxTicks, Runnable onReady, ChunkPos center) {
            this.radius = radius;
            this.maxTicks = maxTicks;
            this.onReady = onReady;
            this.center = center;
        }
    }
}
