// Stand-in for Minecraft's ServerPlayer: the server's player; its messages go to the host console.
package net.minecraft.server.level;

import host.Console;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerPlayer(EntityType<? extends Player> type, Level level, String name) {
        super(type, level, name);
    }

    private int permissionLevel;
    private boolean disconnected;

    /** Host: the player's op level (the start's --op). */
    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    /** Host: set when the player leaves. */
    public void setDisconnected(boolean disconnected) {
        this.disconnected = disconnected;
    }

    /** hasPermissions */
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    /** hasDisconnected */
    public boolean m_9232_() {
        return disconnected;
    }

    public boolean hasDisconnected() {
        return m_9232_();
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        Console.chat("chat", message);
    }

    /** displayClientMessage: the action bar when the flag is set, else chat. */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        Console.chat(actionBar ? "actionbar" : "chat", message);
    }

    @Override
    protected void onDied(DamageSource source) {
        // A dead player stays in the level until it respawns (the host's `die` verb).
    }
}
