// Stand-in for Minecraft's ClientLevel: the client's copy of a dimension (entities mirrored from the
// server by the host), its received chunks and the game time the server last sent.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ClientChunkCache chunkSource = new ClientChunkCache();
    /** The connection the level was received on (its recipes are read when the level is made). */
    private final ClientPacketListener connection = new ClientPacketListener();
    private long gameTime;

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /** getChunkSource */
    public ClientChunkCache m_7726_() {
        return chunkSource;
    }

    /** getRecipeManager: the connection's. */
    public RecipeManager m_7465_() {
        return connection.m_105141_();
    }

    /** Host: the connection the level came on. */
    public ClientPacketListener connection() {
        return connection;
    }

    @Override
    public long m_46467_() {
        return gameTime;
    }

    /** Host: the game time as the server sent it. */
    public void setGameTime(long time) {
        this.gameTime = time;
    }

    @Override
    public String toString() {
        return "ClientLevel[" + m_46472_().m_135782_() + "]";
    }
}
