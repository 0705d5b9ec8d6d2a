// Stand-in for Minecraft's ClientChunkCache: which chunks the client has received. As the host mirrors
// the server it holds the chunks within the view distance of the player that the server has sent: a
// server chunk is sent once it and its eight neighbours have loaded, so terrain reaches the client a
// few ticks after the server starts loading it.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BiPredicate;

import net.minecraft.world.level.ChunkPos;

public class ClientChunkCache {
    private final Set<ChunkPos> loaded = new HashSet<>();

    /** hasChunk */
    public boolean m_5563_(int x, int z) {
        return loaded.contains(new ChunkPos(x, z));
    }

    /** Host: the chunks within radius of a centre that the server has sent are loaded, the others dropped. */
    public void loadAround(ChunkPos centre, int radius, BiPredicate<Integer, Integer> sent) {
        loaded.clear();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (sent.test(centre.f_45578_ + dx, centre.f_45579_ + dz)) {
                    loaded.add(new ChunkPos(centre.f_45578_ + dx, centre.f_45579_ + dz));
                }
            }
        }
    }
}
