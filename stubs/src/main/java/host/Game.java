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
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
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
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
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
    private Client client;
    private final PlayerActions actions = new PlayerActions();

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

    /** The client half (null until the player first logs in). */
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
        client = new Client(this);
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
        player = newPlayer(type, level);
        if (saved != null) {
            player.m_20258_(saved);
        }
        level.m_7967_(player);
        server.m_6846_().add(player);
        ClientTasks.connect(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        Console.log("[host] " + PLAYER_NAME + " joined the game");
    }

    private ServerPlayer newPlayer(EntityType<? extends Player> type, ServerLevel level) {
        ServerPlayer p = new ServerPlayer(type, level, PLAYER_NAME);
        p.m_20084_(PLAYER_UUID);
        // A new player is placed at the fixed point 0.5, 64, 0.5 rather than at the world spawn,
        // as the game would place it; in login, any saved data is loaded after this and may move
        // it.
        p.m_6034_(0.5, 64, 0.5);
        p.setPermissionLevel(options.op());
        return p;
    }

    /** The player dies (LivingDeathEvent) and respawns as a new player object in the overworld (Clone, respawn). */
    public void die() {
        player.m_6074_();
        if (!player.m_21224_()) {
            Console.log("[host] " + PLAYER_NAME + " did not die");
            return;
        }
        Console.log("[chat] " + PLAYER_NAME + " died");
        ServerPlayer old = player;
        old.m_9236_().removeEntity(old);
        server.m_6846_().remove(old);
        @SuppressWarnings("unchecked")
        EntityType<? extends Player> type = (EntityType<? extends Player>) old.m_6095_();
        // Unlike the game, the respawn always goes to the overworld at that fixed point, with no
        // bed or respawn-anchor spawn. Nothing is copied from the old player here, as the game's
        // restore from the dead player would copy; only listeners of the Clone event, posted with
        // wasDeath true, carry anything over.
        player = newPlayer(type, server.m_129783_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        server.m_129783_().m_7967_(player);
        server.m_6846_().add(player);
        ClientTasks.connect(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        Console.log("[host] " + PLAYER_NAME + " respawned");
    }

    public void logout() {
        if (!server.m_6846_().m_11314_().contains(player)) {
            Console.log("[host] " + PLAYER_NAME + " is not in the game");
            return;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savePlayer();
        server.m_6846_().remove(player);
        player.setDisconnected(true);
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
        // Unlike portal travel in the game, which scales coordinates by eight between the
        // Overworld and the Nether and finds or builds a portal, the player is only taken out of
        // one level's entities and added to the other's.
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
        // The client ticks once without its player, as a client leaving the world does.
        client.tick();
        server.stopServer();
        net.minecraft.client.Minecraft.m_91087_().m_91268_().close();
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

    /**
     * In the game, the integrated server and the client run on their own threads. Here each tick
     * runs in a fixed order on one thread: the server tick, then the held player actions, then a
     * client tick with its frame. So the client mirrors the server state of that same tick.
     */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            actions.tick(player);
            client.tick();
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
                case "move" -> move(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                case "break" -> BlockVerbs.breakBlock(player, blockPos(w));
                case "open" -> BlockVerbs.open(player, blockPos(w));
                case "entities" -> printEntities();
                case "logout" -> logout();
                case "login" -> login();
                case "dim" -> changeDimension(w[1]);
                case "die" -> die();
                case "screen" -> client.screenText();
                case "render" -> client.render();
                case "key" -> client.key(w[1]);
                case "click" -> client.click(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                case "esc" -> client.esc();
                case "hold" -> hold(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
                case "inv" -> printInventory();
                case "use" -> use();
                case "release" -> actions.release(player);
                case "crouch" -> actions.crouch(player, w[1].equals("on"));
                case "jump" -> actions.jump(player);
                case "worldfall" -> {
                    if (!ModList.get().isLoaded("worldfall")) {
                        Console.log("[host] WorldFall is not installed");
                        return true;
                    }
                    com.crispur.worldfall.WorldFallClientState.setActive(w[1].equals("on"));
                    Console.log("[host] WorldFall's client sequence " + (w[1].equals("on") ? "plays" : "ends"));
                }
                case "attack" -> attack(w[1]);
                case "interact" -> interact(w[1]);
                case "tab" -> printTab(w[1]);
                case "jei" -> Jei.print();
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

    /**
     * The `move` verb: the player walks, (dx, dy, dz) being its motion for one game tick. The server
     * ticks first and may change that motion (the origin selection lock zeroes it each tick), then the
     * player moves by the motion left, stopped by blocks, as the client moves its player after the
     * server's motion update; then the client ticks.
     */
    public void move(double dx, double dy, double dz) {
        if (client != null) {
            // The walk starts as the client's movement keys, which its listeners may hold back.
            Vec3 walk = client.movementInput(dx, dy, dz);
            dx = walk.f_82479_;
            dy = walk.f_82480_;
            dz = walk.f_82481_;
        }
        player.m_20334_(dx, dy, dz);
        server.tickServer();
        Vec3 motion = player.m_20184_();
        if (motion.f_82479_ != dx || motion.f_82480_ != dy || motion.f_82481_ != dz) {
            Console.log(String.format(Locale.ROOT, "[host] motion set by the server to %.2f %.2f %.2f",
                    motion.f_82479_, motion.f_82480_, motion.f_82481_));
        }
        moveWithCollision(motion.f_82479_, motion.f_82480_, motion.f_82481_);
        client.tick();
    }

    /** The player moves, stopped by blocks (horizontalCollision set when a wall stops it). */
    public void moveWithCollision(double dx, double dy, double dz) {
        BlockVerbs.moveWithCollision(player, dx, dy, dz);
    }

    /** The block position a verb's three numbers name. */
    private static net.minecraft.core.BlockPos blockPos(String[] w) {
        return net.minecraft.core.BlockPos.m_274561_(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
    }

    /** The entity a verb names: its id number, or the nearest of a type. */
    public Entity entity(String ref) {
        List<Entity> all = player.m_9236_().entityList();
        Entity found = null;
        for (Entity e : all) {
            boolean match = ref.matches("[0-9]+") ? e.m_19879_() == Integer.parseInt(ref)
                    : ref.equals(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())));
            if (match && e != player && (found == null || e.m_20280_(player) < found.m_20280_(player))) {
                found = e;
            }
        }
        if (found == null) {
            Console.log("[host] No entity " + ref);
        }
        return found;
    }

    public void hold(String id, int count) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(id));
        if (item == null || item == Items.f_41852_) {
            Console.log("[host] No item " + id);
            return;
        }
        ItemStack from = player.m_21205_();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        Console.log("[host] Holding " + count + " " + id);
        actions.handChanged(player);
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent(player, from, player.m_21205_()));
    }

    /** Right click with the held item, on the server as the game does. */
    public void use() {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player))) {
            Console.log("[host] use -> refused");
            return;
        }
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        InteractionResultHolder<ItemStack> result = held.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        player.m_21008_(InteractionHand.MAIN_HAND, result.m_19095_().m_41619_() ? ItemStack.f_41583_ : result.m_19095_());
        Console.log("[host] use -> " + result.m_19089_());
        if (result.m_19089_() != InteractionResult.FAIL) {
            actions.startUsing(player, player.m_21205_());
        }
    }

    /** Left click on an entity: a player attack with the player's attack damage. */
    public void attack(String ref) {
        Entity target = entity(ref);
        if (target == null) {
            return;
        }
        if (client != null && !client.interactionKey(false)) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target)) || !target.m_6097_() || target.m_7313_(player)) {
            Console.log("[host] attack " + target.m_7755_().getString() + " -> no effect");
            return;
        }
        // Damage is only the attack-damage attribute. Unlike the game's player attack, there is no
        // cooldown scaling, critical hit, enchantment bonus, knockback or sweep.
        float amount = (float) player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_);
        float before = target instanceof LivingEntity l ? l.m_21223_() : 0;
        boolean hurt = target.m_6469_(new DamageSource(new ResourceLocation("player_attack"), player, player), amount);
        Console.log("[host] attack " + target.m_7755_().getString() + " -> " + (hurt ? "hit" : "no effect")
                + (hurt && target instanceof LivingEntity l ? String.format(Locale.ROOT, " (%.2f damage)", before - l.m_21223_()) : ""));
    }

    /** Right click on an entity. */
    public void interact(String ref) {
        Entity target = entity(ref);
        if (target == null) {
            return;
        }
        if (client != null && !client.interactionKey(true)) {
            return;
        }
        InteractionResult result;
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player))) {
            result = InteractionResult.PASS;
        } else {
            result = target.m_6096_(player, InteractionHand.MAIN_HAND);
        }
        Console.log("[host] interact " + target.m_7755_().getString() + " -> " + result);
    }

    private void printInventory() {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {
                Console.log("slot " + i + (i == player.m_150109_().f_35977_ ? " (hand)" : "") + ": " + stack.m_41613_() + " "
                        + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + (stack.m_41782_() ? " " + stack.m_41783_() : ""));
                for (Component line : stack.m_41651_(player, TooltipFlag.f_256752_)) {
                    Console.log("    " + Console.styled(line));
                }
            }
        }
        top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(player).ifPresent(curios -> curios.getCurios().forEach((id, h) -> {
            for (int i = 0; i < h.getSlots(); i++) {
                ItemStack stack = h.getStacks().getStackInSlot(i);
                Console.log("curios " + id + " " + i + ": " + (stack.m_41619_() ? "empty"
                        : stack.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_())));
            }
        }));
    }

    /** Builds a creative tab as the game does (the build event on every mod bus) and lists it. */
    public void printTab(String id) {
        CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(ResourceLocation.m_135820_(id));
        if (tab == null) {
            Console.log("[host] No creative tab " + id);
            return;
        }
        tab.items().clear();
        BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(
                ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation(id)), tab);
        ModLoader.modBuses().values().forEach(bus -> bus.post(event));
        Console.log("[tab] " + tab.m_40786_().getString() + " (icon " + ForgeRegistries.ITEMS.getKey(tab.m_40787_().m_41720_()) + ")");
        for (ItemStack stack : tab.items()) {
            Console.log("[tab]   " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + " \"" + stack.m_41786_().getString() + "\"");
        }
    }

    /** Turns the player's view to a point. */
    public void look(Vec3 target) {
        Vec3 d = target.m_82546_(player.m_146892_());
        player.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        player.m_146926_((float) Math.toDegrees(Math.atan2(-d.f_82480_, d.m_165924_())));
    }

    private void printEntities() {
        for (Entity e : player.m_9236_().entityList()) {
            if (e.m_20280_(player) > 64 * 64) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(String.format(Locale.ROOT, "#%d %s %s", e.m_19879_(), ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()), e.m_20182_()));
            if (e instanceof net.minecraft.world.entity.item.ItemEntity item) {
                sb.append(" item ").append(item.m_32055_().m_41613_()).append(' ').append(ForgeRegistries.ITEMS.getKey(item.m_32055_().m_41720_()));
            }
            if (e instanceof LivingEntity l) {
                sb.append(String.format(Locale.ROOT, " health %.1f/%.1f", l.m_21223_(), l.m_21233_()));
                if (e instanceof net.minecraft.world.entity.Mob mob) {
                    LivingEntity t = mob.m_5448_();
                    sb.append(" target ").append(t == null ? "none" : "#" + t.m_19879_() + " " + ForgeRegistries.ENTITY_TYPES.getKey(t.m_6095_()));
                }
                for (AttributeInstance inst : l.attributeInstances()) {
                    sb.append(String.format(Locale.ROOT, "%n    %s %.2f (base %.2f)",
                            inst.m_22099_().m_22087_().replace("attribute.name.", ""), inst.m_22135_(), inst.m_22115_()));
                    for (AttributeModifier m : inst.m_22122_()) {
                        sb.append(" [").append(m).append("]");
                    }
                }
            }
            if (e instanceof Player p && ModList.get().isLoaded("fastmove")) {
                sb.append(String.format(Locale.ROOT, "%n    fastmove %s (slideCooldown %d, diveCooldown %d, rollTickCounter %d, wallRunCounter %d)",
                        p.fastmove_getMoveState(), p.slideCooldown, p.diveCooldown, p.rollTickCounter, p.wallRunCounter));
            }
            if (!e.getPersistentData().m_128431_().isEmpty()) {
                sb.append("\n    persistent ").append(e.getPersistentData());
            }
            String synced = client == null ? "" : client.synced(e);
            if (!synced.isEmpty()) {
                sb.append("\n    synced (client copy) ").append(synced);
            }
            Console.log(sb.toString());
        }
    }
}
