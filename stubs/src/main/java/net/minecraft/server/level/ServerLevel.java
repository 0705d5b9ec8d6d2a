// Stand-in for Minecraft's ServerLevel: the server's copy of a dimension, with saved data; entities
// joining it go through EntityJoinLevelEvent.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataDir) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    /** getChunkSource */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** getChunk(x, z, status, load): loads the chunk at once when asked to; null when not loaded and not to load. */
    public net.minecraft.world.level.chunk.ChunkAccess m_6522_(int x, int z, net.minecraft.world.level.chunk.ChunkStatus status, boolean load) {
        return load ? chunkSource.loadNow(x, z) : chunkSource.m_7131_(x, z);
    }

    /** Host: one tick: chunk loading, then the level's entities. */
    @Override
    public void tick() {
        chunkSource.tick();
        super.tick();
    }

    /** getServer */
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** addFreshEntity: refused when a listener cancels the join. */
    @Override
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        return super.m_7967_(entity);
    }

    /** sendParticles: sent to the players' clients; logged by the host. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                    double dx, double dy, double dz, double speed) {
        host.Console.log(String.format(java.util.Locale.ROOT, "[particles] %s x%d at %.1f %.1f %.1f", particle.id(), count, x, y, z));
        // This stub counts every player in the level; Minecraft counts only the players near
        // enough to be sent the particles.
        return m_6907_().size();
    }

    /** getEntity(UUID) */
    public Entity m_8791_(UUID uuid) {
        return entities.get(uuid);
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() {
        return entityList();
    }

    /** players */
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e instanceof ServerPlayer p) {
                out.add(p);
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return "ServerLevel[" + m_46472_().m_135782_() + "]";
    }
}
