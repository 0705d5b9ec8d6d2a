// Stand-in for Minecraft's ClientChunkCache: which chunks the client has received; the host loads
// the chunks within the view distance of the player as it mirrors the server.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;

public class ClientChunkCache {
    private final Set<ChunkPos> loaded = new HashSet<>();

    /** hasChunk */
    public boolean m_5563_(int x, int z) {
        return loaded.contains(new ChunkPos(x, z));
    }

    /** Host: the chunks within radius of a centre are loaded, the others dropped. */
    public void loadAround(ChunkPos centre, int radius) {
        loaded.clear();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                loaded.add(new ChunkPos(centre.f_45578_ + dx, centre.f_45579_ + dz));
            }
        }
    }
}
