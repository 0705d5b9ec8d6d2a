// Stand-in for Minecraft's ChunkHolder: here only its load-failure result type.
package net.minecraft.server.level;

public final class ChunkHolder {
    /** Why a chunk future ended without a chunk. */
    public interface ChunkLoadingFailure {
        /** UNLOADED: the chunk was not loaded and the caller asked not to load it. */
        ChunkLoadingFailure UNLOADED = new ChunkLoadingFailure() {
            @Override
            public String toString() {
                return "UNLOADED";
            }
        };
    }
}
