// Stand-in for Minecraft's ChunkAccess: a 16x16 column of a level (its blocks stay in the level).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess {
    private final ChunkPos pos;

    protected ChunkAccess(ChunkPos pos) {
        this.pos = pos;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + pos;
    }
}
