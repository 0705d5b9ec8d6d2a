// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with what permission, and
// where its feedback goes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import host.Console;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    /** Where feedback goes: the player's chat, or the console. */
    public interface Output {
        void send(Component message, boolean failure);
    }

    public static final Output CONSOLE = (message, failure) -> Console.log((failure ? "[server error] " : "[server] ") + message.getString());
    private static final SimpleCommandExceptionType NOT_PLAYER =
            new SimpleCommandExceptionType(Component.m_237113_("A player is required to run this command here"));

    private final Output output;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permission;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;

    public CommandSourceStack(Output output, Vec3 position, ServerLevel level, int permission, String textName,
                              Component displayName, MinecraftServer server, Entity entity) {
        this(output, position, level, permission, textName, displayName, server, entity, false);
    }

    private CommandSourceStack(Output output, Vec3 position, ServerLevel level, int permission, String textName,
                               Component displayName, MinecraftServer server, Entity entity, boolean silent) {
        this.output = output;
        this.position = position;
        this.level = level;
        this.permission = permission;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permission >= level;
    }

    /** withSuppressedOutput */
    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(output, position, level, permission, textName, displayName, server, entity, true);
    }

    /** withPermission */
    public CommandSourceStack m_81325_(int level) {
        return new CommandSourceStack(output, position, this.level, level, textName, displayName, server, entity, silent);
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getPosition */
    public Vec3 m_81371_() {
        return position;
    }

    /** getEntity */
    public Entity m_81373_() {
        return entity;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) {
            return p;
        }
        throw NOT_PLAYER.create();
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored here: Minecraft also relays such feedback to online
        // operators, but this stub sends it only to this source's output.
        if (!silent) {
            output.send(message.get(), false);
        }
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        if (!silent) {
            output.send(message, true);
        }
    }
}
