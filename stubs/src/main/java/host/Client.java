// Host: the client half of single player. It keeps the Minecraft singleton's local player and client
// level in step with the server (each entity copied from its spawn packet, then its position, view
// and synced data each tick), ticks the client, draws frames by posting the render events and running
// the renderers and screens into recording buffers, and takes the player's input (keys, clicks, Escape).
package host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.Input;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

public final class Client {
    /** The sky's colour, the fog colour listeners start from. */
    private static final float[] SKY = {0.7F, 0.8F, 1.0F};
    /** Chunks the client holds around the player, each way. */
    private static final int VIEW_DISTANCE = 8;
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final float PARTIAL_TICK = 0.0F;

    private final Game game;
    private final Minecraft mc = Minecraft.m_91087_();
    private ServerPlayer source;
    private float sentYaw;
    private float sentPitch;
    /** The server's inventory stacks as last sent to the client, by slot. */
    private final Map<Integer, ItemStack> sentSlots = new HashMap<>();

    public Client(Game game) {
        this.game = game;
        mc.m_91268_().open();
        mc.m_91152_(null);
        sync();
    }

    /** Client setup on each mod bus, once, at the end of loading: key mappings, then entity renderers. */
    public static void setup() {
        Minecraft mc = Minecraft.m_91087_();
        for (IEventBus bus : ModLoader.modBuses().values()) {
            bus.post(new RegisterKeyMappingsEvent(mc.f_91066_));
        }
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.getEntityRenderDispatcher(), mc.m_91291_());
        for (IEventBus bus : ModLoader.modBuses().values()) {
            bus.post(new EntityRenderersEvent.RegisterRenderers(mc.getEntityRenderDispatcher(), context));
        }
    }

    /** One client tick: START, the queued client work (messages), the mirror, the screen, movement input, END; then a frame. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        ClientTasks.runAll();
        sync();
        if (mc.f_91080_ != null) {
            mc.f_91080_.m_86600_();
        }
        if (mc.f_91074_ != null) {
            mc.f_91074_.f_108618_.reset();
            MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(mc.f_91074_, mc.f_91074_.f_108618_));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        frame(false);
    }

    /** Keeps the client in step with the server player: its level's entities copied, the rest dropped. */
    private void sync() {
        ServerPlayer sp = game.player();
        if (sp == null || sp.m_213877_() || !game.server().m_6846_().m_11314_().contains(sp)) {
            if (mc.f_91074_ != null) {
                mc.f_91074_ = null;
                mc.f_91073_ = null;
                source = null;
                mc.m_91152_(null);
            }
            return;
        }
        Level from = sp.m_9236_();
        if (sp != source || mc.f_91073_ == null || mc.f_91073_.m_46472_() != from.m_46472_()) {
            join(sp);
        }
        LocalPlayer local = mc.f_91074_;
        ClientLevel level = mc.f_91073_;
        // The client's own turn (a mod turning the camera) reaches the server, as the movement packet does.
        if (local.m_146908_() != sentYaw || local.m_146909_() != sentPitch) {
            sp.m_146922_(local.m_146908_());
            sp.m_146926_(local.m_146909_());
        }
        level.setGameTime(from.m_46467_());
        Map<UUID, Entity> copies = new HashMap<>();
        for (Entity e : level.entityList()) {
            copies.put(e.m_20148_(), e);
        }
        Set<UUID> present = new HashSet<>();
        for (Entity e : from.entityList()) {
            Entity copy = copies.get(e.m_20148_());
            boolean made = copy == null;
            if (made) {
                copy = spawn(e, level);
                if (copy == null) {
                    continue;
                }
                level.m_7967_(copy);
            }
            present.add(e.m_20148_());
            copy.f_19859_ = copy.m_146908_();
            copy.f_19860_ = copy.m_146909_();
            copy.m_6034_(e.m_20185_(), e.m_20186_(), e.m_20189_());
            copy.m_146922_(e.m_146908_());
            copy.m_146926_(e.m_146909_());
            if (copy != local) { // the motion packet and the synced no-gravity flag; the player's own motion stays client-side
                copy.m_20256_(e.m_20184_());
                copy.m_20242_(e.m_20068_());
            }
            e.m_20088_().copyTo(copy.m_20088_(), made);
        }
        for (Entity copy : level.entityList()) {
            if (!present.contains(copy.m_20148_())) {
                copy.m_146870_();
            }
        }
        for (AttributeInstance inst : sp.attributeInstances()) {
            AttributeInstance mine = local.m_21051_(inst.m_22099_());
            if (mine != null) {
                mine.m_22100_(inst.m_22115_());
            }
        }
        local.m_21153_(sp.m_21223_());
        local.m_20260_(sp.m_6144_());
        // The client holds copies, sent again when the server's stack changes (client-only tags stay client-side).
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack now = sp.m_150109_().m_8020_(i);
            ItemStack was = sentSlots.get(i);
            if (was == null || was.m_41613_() != now.m_41613_() || !ItemStack.m_150942_(was, now)) {
                local.m_150109_().m_6836_(i, now.m_41777_());
                sentSlots.put(i, now.m_41777_());
            }
        }
        local.m_150109_().f_35977_ = sp.m_150109_().f_35977_;
        local.m_21008_(InteractionHand.OFF_HAND, sp.m_21120_(InteractionHand.OFF_HAND));
        sentYaw = local.m_146908_();
        sentPitch = local.m_146909_();
        level.m_7726_().loadAround(local.m_146902_(), VIEW_DISTANCE, (x, z) -> sent((ServerLevel) from, x, z));
        for (Entity copy : level.entityList()) {
            copy.hostTick();
        }
    }

    /** Whether the server has sent the chunk to the client: it and its eight neighbours have loaded there. */
    private static boolean sent(ServerLevel level, int x, int z) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (level.m_7726_().m_7131_(x + dx, z + dz) == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The player joins (or changes dimension): a new client level and local player, same id and UUID. */
    @SuppressWarnings("unchecked")
    private void join(ServerPlayer sp) {
        ClientLevel level = new ClientLevel(sp.m_9236_().m_46472_());
        LocalPlayer local = new LocalPlayer((EntityType<? extends Player>) sp.m_6095_(), level, sp.m_6302_());
        local.setId(sp.m_19879_());
        local.m_20084_(sp.m_20148_());
        level.m_7967_(local);
        sp.m_20088_().copyTo(local.m_20088_(), true);
        mc.f_91073_ = level;
        mc.f_91074_ = local;
        source = sp;
        sentSlots.clear();
        sentYaw = local.m_146908_();
        sentPitch = local.m_146909_();
    }

    /** The client's copy of a server entity, made from its spawn packet by its type's factory (none for players). */
    private static Entity spawn(Entity e, ClientLevel level) {
        Packet<?> packet = e.m_5654_();
        Entity spawned = packet instanceof NetworkHooks.SpawnEntityPacket s ? s.entity() : e;
        if (spawned instanceof Player) {
            return null;
        }
        Entity copy = spawned.m_6095_().m_20615_(level);
        if (copy != null) {
            copy.setId(spawned.m_19879_());
            copy.m_20084_(spawned.m_20148_());
        }
        return copy;
    }

    /** The lines of the frame being printed, or null while nothing is printed. */
    private static List<String> notes;

    /** A renderer's own line for the printed frame (nothing when the frame is not printed). */
    public static void note(String line) {
        if (notes != null) {
            notes.add(line);
        }
    }

    /** One whole frame, printed. */
    public void render() {
        frame(true);
    }

    /**
     * One frame: camera angles and fog colour (ViewportEvent), the client level's entities through
     * their renderers, the held item, each HUD overlay (Pre/Post), then the screen.
     */
    private void frame(boolean print) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
        List<String> out = new ArrayList<>();
        notes = print ? out : null;
        Buffers buffers = new Buffers();
        LocalPlayer player = mc.f_91074_;
        GuiGraphics hud = new GuiGraphics(mc, buffers);
        if (player != null && mc.f_91073_ != null) {
            ViewportEvent.ComputeCameraAngles camera = new ViewportEvent.ComputeCameraAngles(player.m_146908_(), player.m_146909_(), 0.0F);
            MinecraftForge.EVENT_BUS.post(camera);
            ViewportEvent.ComputeFogColor fog = new ViewportEvent.ComputeFogColor(SKY[0], SKY[1], SKY[2]);
            MinecraftForge.EVENT_BUS.post(fog);
            out.add(String.format(Locale.ROOT, "camera yaw %.2f pitch %.2f roll %.2f", camera.getYaw(), camera.getPitch(), camera.getRoll()));
            out.add(String.format(Locale.ROOT, "fog colour %.3f %.3f %.3f", fog.getRed(), fog.getGreen(), fog.getBlue()));
            drawEntities(player, camera, buffers, out);
            if (!mc.f_91073_.particleCounts().isEmpty()) {
                out.add("particles so far " + mc.f_91073_.particleCounts());
            }
            ItemStack held = player.m_21205_();
            if (!held.m_41619_()) {
                int before = buffers.total();
                var custom = held.m_41720_().clientExtensions().getCustomRenderer();
                mc.m_91291_().render(held, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, new PoseStack(), buffers, FULL_BRIGHT, OverlayTexture.f_118083_);
                out.add("held item " + held.m_41720_() + " by " + (custom != null ? name(custom) : "its model")
                        + ": " + (buffers.total() - before) + " vertices");
            }
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(mc.m_91268_(), hud, PARTIAL_TICK, overlay.type()))) {
                    MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(mc.m_91268_(), hud, PARTIAL_TICK, overlay.type()));
                }
            }
            hud.drawn().forEach(line -> out.add("hud " + line));
        }
        Screen screen = mc.f_91080_;
        if (screen != null) {
            GuiGraphics graphics = drawScreen(screen, buffers);
            out.add("screen " + screen.getClass().getSimpleName());
            graphics.drawn().forEach(line -> out.add("screen " + line));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
        notes = null;
        if (print) {
            out.addAll(buffers.lines());
            if (out.isEmpty()) {
                out.add("nothing: no world and no screen");
            }
            out.forEach(line -> Console.log("[render] " + line));
        }
    }

    private void drawEntities(LocalPlayer player, ViewportEvent.ComputeCameraAngles camera, Buffers buffers, List<String> out) {
        mc.getEntityRenderDispatcher().setCamera(camera.getYaw(), camera.getPitch());
        Vec3 eye = player.m_146892_();
        double yaw = Math.toRadians(-camera.getYaw());
        double pitch = Math.toRadians(camera.getPitch());
        Frustum frustum = new Frustum(eye, new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)));
        for (Entity e : mc.f_91073_.entityList()) {
            EntityRenderer<? super Entity> renderer = mc.getEntityRenderDispatcher().getRenderer(e);
            if (e == player || renderer == null) {
                continue;
            }
            String name = String.format(Locale.ROOT, "entity #%d %s at %.2f %.2f %.2f", e.m_19879_(),
                    ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()), e.m_20185_(), e.m_20186_(), e.m_20189_());
            if (!renderer.m_5523_(e, frustum, eye.f_82479_, eye.f_82480_, eye.f_82481_)) {
                out.add(name + ": not drawn (out of view)");
                continue;
            }
            PoseStack pose = new PoseStack();
            pose.m_85837_(e.m_20185_() - eye.f_82479_, e.m_20186_() - eye.f_82480_, e.m_20189_() - eye.f_82481_);
            int before = buffers.total();
            renderer.m_7392_(e, e.m_146908_(), PARTIAL_TICK, pose, buffers, FULL_BRIGHT);
            out.add(name + " by " + name(renderer) + ": " + (buffers.total() - before) + " vertices");
        }
    }

    private static String name(Object o) {
        return o.getClass().getSimpleName().isEmpty() ? o.getClass().getName() : o.getClass().getSimpleName();
    }

    private GuiGraphics drawScreen(Screen screen, Buffers buffers) {
        GuiGraphics graphics = new GuiGraphics(mc, buffers);
        int x = (int) mc.f_91067_.x();
        int y = (int) mc.f_91067_.y();
        screen.m_88315_(graphics, x, y, PARTIAL_TICK);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics));
        return graphics;
    }

    /** The current screen, drawn once and printed. */
    public void screenText() {
        Screen screen = mc.f_91080_;
        if (screen == null) {
            Console.log("[screen] none");
            return;
        }
        Buffers buffers = new Buffers();
        GuiGraphics graphics = drawScreen(screen, buffers);
        Console.log("[screen] " + screen.getClass().getSimpleName() + " \"" + screen.title().getString() + "\" "
                + screen.f_96543_ + "x" + screen.f_96544_ + (screen.m_7043_() ? ", pauses the game" : ""));
        graphics.drawn().forEach(line -> Console.log("[render] " + line));
        buffers.lines().forEach(line -> Console.log("[render] " + line));
    }

    /**
     * A key pressed, by key name (`O`, `escape`, `f3`) or key mapping name: InputEvent.Key; the open
     * screen gets it first; if it does not take it, the mappings bound to it and active now are
     * clicked; Escape with no screen opens the pause screen.
     */
    public void key(String name) {
        KeyMapping named = mc.f_91066_.keyMappings.stream().filter(m -> m.name().equals(name)).findFirst().orElse(null);
        int code = named != null ? named.key() : keyCode(name);
        if (code < 0) {
            Console.log("[host] Unknown key '" + name + "'");
            return;
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, GLFW.GLFW_PRESS));
        Screen screen = mc.f_91080_;
        if (screen != null && screen.m_7933_(code, 0, 0)) {
            Console.log("[host] Key " + name + " taken by " + screen.getClass().getSimpleName());
            return;
        }
        if (screen == null && code == GLFW.GLFW_KEY_ESCAPE) {
            mc.m_91152_(new PauseScreen());
            return;
        }
        List<String> clicked = new ArrayList<>();
        for (KeyMapping m : mc.f_91066_.keyMappings) {
            if (m.key() == code && m.context().isActive()) {
                m.click();
                clicked.add(m.name());
            }
        }
        Console.log("[host] Key " + name + (clicked.isEmpty() ? ": no mapping active for it" : ": clicked " + String.join(", ", clicked)));
    }

    private static int keyCode(String name) {
        if (name.length() == 1 && Character.isLetterOrDigit(name.charAt(0))) {
            return Character.toUpperCase(name.charAt(0));
        }
        try {
            return GLFW.class.getField("GLFW_KEY_" + name.toUpperCase(Locale.ROOT)).getInt(null);
        } catch (ReflectiveOperationException e) {
            return -1;
        }
    }

    /** A left click at scaled GUI coordinates, on the open screen. */
    public void click(double x, double y) {
        mc.f_91067_.moveTo(x, y);
        Screen screen = mc.f_91080_;
        if (screen == null) {
            Console.log("[host] No screen open to click");
            return;
        }
        boolean taken = screen.m_6375_(x, y, 0);
        Console.log("[host] Click at " + x + " " + y + (taken ? " taken by " : " ignored by ") + screen.getClass().getSimpleName());
    }

    /** Escape: the screen closes if it allows; with none open, the pause screen opens. */
    public void esc() {
        key("escape");
    }

    /** The attack (false) or use (true) key acts with the main hand: true unless a listener cancels it. */
    public boolean interactionKey(boolean use) {
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(use ? 1 : 0, InteractionHand.MAIN_HAND);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            Console.log("[host] " + event + " stopped by a listener" + (event.shouldSwingHand() ? "" : " (no swing)"));
            return false;
        }
        return true;
    }

    /** The synced data of a server entity's client copy, named ("" when it has no copy or no data). */
    public String synced(Entity server) {
        if (mc.f_91073_ == null) {
            return "";
        }
        for (Entity copy : mc.f_91073_.entityList()) {
            if (copy.m_20148_().equals(server.m_20148_())) {
                return copy.m_20088_().describe();
            }
        }
        return "";
    }

    /**
     * The movement keys for a walk of (dx, dy, dz): the horizontal part as forward and left impulses in
     * the local player's view, an upward part as jumping. MovementInputUpdateEvent may change them; the
     * walk they still make comes back (the walk itself when no listener changed them).
     */
    public Vec3 movementInput(double dx, double dy, double dz) {
        LocalPlayer local = mc.f_91074_;
        if (local == null) {
            return new Vec3(dx, dy, dz);
        }
        double sin = Math.sin(Math.toRadians(local.m_146908_()));
        double cos = Math.cos(Math.toRadians(local.m_146908_()));
        Input input = local.f_108618_;
        input.reset();
        float forward = (float) (dz * cos - dx * sin);
        float left = (float) (dx * cos + dz * sin);
        input.f_108567_ = forward;
        input.f_108566_ = left;
        input.f_108572_ = dy > 0;
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(local, input));
        if (input.f_108567_ == forward && input.f_108566_ == left && input.f_108572_ == dy > 0) {
            return new Vec3(dx, dy, dz);
        }
        Console.log("[host] movement input changed by a listener");
        double f = input.f_108567_;
        double l = input.f_108566_;
        return new Vec3(l * cos - f * sin, dy > 0 && !input.f_108572_ ? 0 : dy, f * cos + l * sin);
    }

    /** The frame's buffers: vertices counted per render type; a texture not on the classpath is reported. */
    private static final class Buffers implements MultiBufferSource {
        private final Map<RenderType, int[]> counts = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            Assets.texture(type.texture());
            int[] n = counts.computeIfAbsent(type, t -> new int[1]);
            return new VertexConsumer() {
                @Override
                public VertexConsumer m_5483_(double x, double y, double z) {
                    return this;
                }

                @Override
                public VertexConsumer m_6122_(int r, int g, int b, int a) {
                    return this;
                }

                @Override
                public VertexConsumer m_7421_(float u, float v) {
                    return this;
                }

                @Override
                public VertexConsumer m_86008_(int overlay) {
                    return this;
                }

                @Override
                public VertexConsumer m_85969_(int light) {
                    return this;
                }

                @Override
                public VertexConsumer m_5601_(float x, float y, float z) {
                    return this;
                }

                @Override
                public void m_5752_() {
                    n[0]++;
                }
            };
        }

        int total() {
            return counts.values().stream().mapToInt(n -> n[0]).sum();
        }

        List<String> lines() {
            List<String> out = new ArrayList<>();
            counts.forEach((type, n) -> out.add("vertices " + type + ": " + n[0]));
            return out;
        }
    }
}
