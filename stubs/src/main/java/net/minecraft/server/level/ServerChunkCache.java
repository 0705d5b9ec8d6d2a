// Stand-in for Minecraft's ServerChunkCache: the chunks a server level has loaded. Chunks load over
// ticks: a ticket or a request queues its chunks and each server tick loads the first
// LOADS_PER_TICK of the queue (ServerLevel.getChunk loads one at once). Chunks within
// PLAYER_RADIUS of a player or inside a live ticket stay loaded; others are dropped at the tick.
// Tickets expire after their type's lifespan; adding the same ticket again renews it.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    /** Host: chunks loaded per server tick. */
    public static final int LOADS_PER_TICK = 2;
    /** Host: chunks within this many chunks of a player are wanted loaded. */
    public static final int PLAYER_RADIUS = 2;

    private record Ticket(TicketType<?> type, long pos, int radius, Object value) {
    }

    private final ServerLevel level;
    private final Map<Long, LevelChunk> loaded = new LinkedHashMap<>();
    private final Map<Long, CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>>> queue = new LinkedHashMap<>();
    private final Map<Ticket, Long> tickets = new LinkedHashMap<>();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** addRegionTicket: keeps the chunks within distance of pos loaded (queued now) until the ticket expires. */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {
        Ticket t = new Ticket(type, pos.m_45588_(), distance, value);
        tickets.remove(t);
        tickets.put(t, type.timeout() > 0 ? level.m_46467_() + type.timeout() : Long.MAX_VALUE);
        for (long p : around(pos.f_45578_, pos.f_45579_, distance)) {
            m_8431_(ChunkPos.m_45592_(p), ChunkPos.m_45602_(p), ChunkStatus.f_62326_, true);
        }
    }

    /** getChunkNow: the loaded chunk, or null. */
    public LevelChunk m_7131_(int x, int z) {
        // This stub has no thread check; Minecraft's getChunkNow gives null when called off the
        // server thread.
        return loaded.get(ChunkPos.m_45589_(x, z));
    }

    /** getChunkFuture: done when the chunk has loaded (over the coming ticks); without load, failed at once when not loaded. */
    public CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> m_8431_(int x, int z, ChunkStatus status, boolean load) {
        long key = ChunkPos.m_45589_(x, z);
        LevelChunk chunk = loaded.get(key);
        if (chunk != null) {
            return CompletableFuture.completedFuture(Either.left(chunk));
        }
        if (!load) {
            return CompletableFuture.completedFuture(Either.right(ChunkHolder.ChunkLoadingFailure.UNLOADED));
        }
        return queue.computeIfAbsent(key, k -> new CompletableFuture<>());
    }

    /** Host: loads the chunk now (ServerLevel.getChunk), completing any request for it. */
    public LevelChunk loadNow(int x, int z) {
        long key = ChunkPos.m_45589_(x, z);
        LevelChunk chunk = loaded.get(key);
        if (chunk == null) {
            chunk = new LevelChunk(new ChunkPos(x, z));
            loaded.put(key, chunk);
        }
        CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> f = queue.remove(key);
        if (f != null) {
            f.complete(Either.left(chunk));
        }
        return chunk;
    }

    /** Host: one server tick: tickets expire, players' chunks are queued, a few queued chunks load, unwanted chunks drop. */
    public void tick() {
        long now = level.m_46467_();
        tickets.values().removeIf(expiry -> expiry <= now);
        Set<Long> wanted = new HashSet<>();
        for (Ticket t : tickets.keySet()) {
            wanted.addAll(around(ChunkPos.m_45592_(t.pos()), ChunkPos.m_45602_(t.pos()), t.radius()));
        }
        for (ServerPlayer p : level.m_6907_()) {
            ChunkPos c = p.m_146902_();
            for (long key : around(c.f_45578_, c.f_45579_, PLAYER_RADIUS)) {
                wanted.add(key);
                if (!loaded.containsKey(key)) {
                    m_8431_(ChunkPos.m_45592_(key), ChunkPos.m_45602_(key), ChunkStatus.f_62326_, true);
                }
            }
        }
        List<Long> next = new ArrayList<>(queue.keySet());
        for (int i = 0; i < Math.min(LOADS_PER_TICK, next.size()); i++) {
            loadNow(ChunkPos.m_45592_(next.get(i)), ChunkPos.m_45602_(next.get(i)));
        }
        loaded.keySet().removeIf(key -> !wanted.contains(key));
    }

    /** The chunks within radius of a centre, the centre first, then rings outwards. */
    private static List<Long> around(int cx, int cz, int radius) {
        List<Long> out = new ArrayList<>();
        out.add(ChunkPos.m_45589_(cx, cz));
        for (int r = 1; r <= radius; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) == r) {
                        out.add(ChunkPos.m_45589_(cx + dx, cz + dz));
                    }
                }
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return "ServerChunkCache[" + level + ", " + loaded.size() + " loaded, " + queue.size() + " queued]";
    }
}
