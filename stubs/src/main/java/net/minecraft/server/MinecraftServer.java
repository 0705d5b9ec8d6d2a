// Stand-in for Minecraft's integrated MinecraftServer: its levels, players, commands, task queue and
// the start/tick/stop lifecycle with Forge's server events.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public class MinecraftServer implements Executor {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private Commands commands;
    private int tickCount;

    public MinecraftServer(Path worldDir, List<ResourceKey<Level>> dimensions) {
        this.worldDir = worldDir;
        for (ResourceKey<Level> dim : dimensions) {
            Path data = dim.equals(Level.f_46428_) ? worldDir.resolve("data")
                    : worldDir.resolve("dimensions").resolve(dim.m_135782_().m_135827_())
                    .resolve(dim.m_135782_().m_135815_()).resolve("data");
            levels.put(dim, new ServerLevel(this, dim, data));
        }
    }

    /** Host: the lifecycle up to a running server. */
    public void startServer() {
        ModConfig.load(worldDir.resolve("serverconfig"), ModConfig.Type.SERVER);
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        commands = new Commands();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** Host: one server tick. */
    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Host: stopping events, then every level's saved data is written. */
    public void stopServer() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerLevel level : levels.values()) {
            level.m_8895_().m_78151_();
        }
    }

    public Path worldDir() {
        return worldDir;
    }

    @Override
    public void execute(Runnable task) {
        // Every task waits in the queue for the next tickServer, even when it is posted from the
        // server's own thread, where Minecraft's server runs it at once.
        tasks.add(task);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getCommands */
    public Commands m_129892_() {
        return commands;
    }

    /** createCommandSourceStack: the server console, permission 4. */
    public CommandSourceStack m_129893_() {
        ServerLevel overworld = m_129783_();
        // Placed at the origin, while Minecraft puts the console source at the overworld's spawn
        // point.
        return new CommandSourceStack(CommandSourceStack.CONSOLE, Vec3.f_82478_, overworld, 4, "Server",
                Component.m_237113_("Server"), this, null);
    }
}
