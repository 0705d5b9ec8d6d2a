// Host: one running game as single player plays it: the mods loaded, the integrated server with its
// levels, the player "Player", and the verbs of the start.
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public class Game {
    /** The start's options: --world DIR, --op N, --without MODID (repeatable). */
    public record Options(Path world, int op, Set<String> without) {
        public static Options parse(String... args) {
            Path world = null;
            int op = 4;
            Set<String> without = new LinkedHashSet<>();
            for (int i = 0; i < args.length; i++) {
                switch (args[i]) {
                    case "--world" -> world = Path.of(args[++i]);
                    case "--op" -> op = Integer.parseInt(args[++i]);
                    case "--without" -> without.add(args[++i]);
                    default -> throw new IllegalArgumentException("Unknown option " + args[i]
                            + " (options: --world DIR, --op N, --without MODID)");
                }
            }
            return new Options(world, op, without);
        }
    }

    public static final String PLAYER_NAME = "Player";
    private static final UUID PLAYER_UUID = UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8));

    private final Options options;
    private final Path worldDir;
    private MinecraftServer server;
    private ServerPlayer player;

    public Game(Options options) {
        this.options = options;
        try {
            this.worldDir = options.world() != null ? options.world() : Files.createTempDirectory("world");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    /** Loads the mods (once per JVM), starts the server on the world and logs the player in. */
    public void start() {
        ModLoader.load(options.without());
        List<ResourceKey<Level>> dims = new ArrayList<>(List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_));
        if (ModList.get().isLoaded("undergarden")) {
            dims.add(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("undergarden", "undergarden")));
        }
        server = new MinecraftServer(worldDir, dims);
        server.startServer();
        Console.log("[host] World " + worldDir + " started");
        login();
    }

    private Path playerFile() {
        return worldDir.resolve("playerdata").resolve(PLAYER_UUID + ".dat");
    }

    /** The player joins: its saved data (if any) read back, in the level it left. */
    public void login() {
        if (player != null && server.m_6846_().m_11314_().contains(player)) {
            Console.log("[host] " + PLAYER_NAME + " is already in the game");
            return;
        }
        @SuppressWarnings("unchecked")
        EntityType<? extends Player> type = (EntityType<? extends Player>) ForgeRegistries.ENTITY_TYPES.getValue(EntityTypes.PLAYER);
        CompoundTag saved;
        try {
            saved = NbtIo.read(playerFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ServerLevel level = server.m_129783_();
        if (saved != null) {
            ServerLevel savedLevel = server.m_129880_(dimension(saved.m_128461_("Dimension")));
            level = savedLevel != null ? savedLevel : level;
        }
        player = new ServerPlayer(type, level, PLAYER_NAME);
        player.m_20084_(PLAYER_UUID);
        player.m_6034_(0.5, 64, 0.5);
        if (saved != null) {
            player.m_20258_(saved);
        }
        level.m_7967_(player);
        server.m_6846_().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        Console.log("[host] " + PLAYER_NAME + " joined the game");
    }

    public void logout() {
        if (!server.m_6846_().m_11314_().contains(player)) {
            Console.log("[host] " + PLAYER_NAME + " is not in the game");
            return;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savePlayer();
        server.m_6846_().remove(player);
        player.m_146870_();
        Console.log("[host] " + PLAYER_NAME + " left the game");
    }

    private void savePlayer() {
        CompoundTag tag = player.m_20240_(new CompoundTag());
        tag.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
        try {
            NbtIo.write(tag, playerFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static ResourceKey<Level> dimension(String id) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        return rl == null ? null : ResourceKey.m_135785_(Registries.f_256858_, rl);
    }

    /** The player travels to another dimension, arriving at the same coordinates. */
    public void changeDimension(String id) {
        ResourceKey<Level> key = dimension(id);
        ServerLevel to = key == null ? null : server.m_129880_(key);
        if (to == null) {
            Console.log("[host] No dimension " + id);
            return;
        }
        Level from = player.m_9236_();
        from.removeEntity(player);
        player.setLevel(to);
        to.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from.m_46472_(), key));
        Console.log("[host] " + PLAYER_NAME + " is now in " + id);
    }

    /** Stops the server: the player leaves, stopping events, saved data written. */
    public void quit() {
        if (server.m_6846_().m_11314_().contains(player)) {
            logout();
        }
        server.stopServer();
        Console.log("[host] Server stopped");
    }

    public CommandSourceStack playerSource() {
        return new CommandSourceStack((msg, failure) -> {
            if (failure) {
                Console.failure(msg);
            } else {
                Console.chat("chat", msg);
            }
        }, player.m_20182_(), (ServerLevel) player.m_9236_(), options.op(), PLAYER_NAME, player.m_7755_(), server, player);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
        }
    }

    /** Runs one line of input; false for quit. */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        if (line.isBlank()) {
            return true;
        }
        try {
            switch (w[0]) {
                case "quit" -> {
                    quit();
                    return false;
                }
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "look" -> look(new Vec3(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])));
                case "move" -> player.m_6034_(player.m_20185_() + Double.parseDouble(w[1]),
                        player.m_20186_() + Double.parseDouble(w[2]), player.m_20189_() + Double.parseDouble(w[3]));
                case "entities" -> printEntities();
                case "logout" -> logout();
                case "login" -> login();
                case "dim" -> changeDimension(w[1]);
                default -> {
                    if (w[0].startsWith("/")) {
                        server.m_129892_().m_230957_(playerSource(), line.trim());
                    } else {
                        Console.log("[host] Unknown verb '" + w[0] + "'");
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            Console.log("[host] Bad arguments for '" + w[0] + "'");
        }
        return true;
    }

    /** Turns the player's view to a point. */
    public void look(Vec3 target) {
        Vec3 d = target.m_82546_(player.m_146892_());
        player.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        player.m_146926_((float) Math.toDegrees(Math.atan2(-d.f_82480_, d.m_165921_())));
    }

    private void printEntities() {
        for (Entity e : player.m_9236_().entityList()) {
            if (e.m_20280_(player) > 64 * 64) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(String.format(Locale.ROOT, "#%d %s %s", e.m_19879_(), ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()), e.m_20182_()));
            if (e instanceof LivingEntity l) {
                sb.append(String.format(Locale.ROOT, " health %.1f/%.1f", l.m_21223_(), l.m_21233_()));
                for (AttributeInstance inst : l.attributeInstances()) {
                    sb.append(String.format(Locale.ROOT, "%n    %s %.2f (base %.2f)",
                            inst.m_22099_().m_22087_().replace("attribute.name.", ""), inst.m_22135_(), inst.m_22115_()));
                    for (AttributeModifier m : inst.m_22122_()) {
                        sb.append(" [").append(m).append("]");
                    }
                }
            }
            if (!e.getPersistentData().m_128431_().isEmpty()) {
                sb.append("\n    persistent ").append(e.getPersistentData());
            }
            Console.log(sb.toString());
        }
    }
}
