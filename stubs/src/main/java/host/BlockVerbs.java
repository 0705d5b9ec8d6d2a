// Host: the verbs and the command that work on blocks: break (mining with the held tool), open (a
// container block), move with a plain block collision, and /setblock.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class BlockVerbs {
    private static final DynamicCommandExceptionType UNKNOWN_BLOCK = new DynamicCommandExceptionType(
            id -> Component.m_237113_("Unknown block type '" + id + "'"));
    private static final SimpleCommandExceptionType SETBLOCK_FAILED =
            new SimpleCommandExceptionType(Component.m_237113_("Could not set the block"));
    private static int nextContainerId = 1;

    static String xyz(BlockPos pos) {
        return pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }

    /** Whether the block is within the player's block reach (eyes to the nearest point of the block). */
    private static boolean inReach(ServerPlayer player, BlockPos pos) {
        Vec3 eye = player.m_146892_();
        double dx = Math.max(0, Math.max(pos.m_123341_() - eye.f_82479_, eye.f_82479_ - pos.m_123341_() - 1));
        double dy = Math.max(0, Math.max(pos.m_123342_() - eye.f_82480_, eye.f_82480_ - pos.m_123342_() - 1));
        double dz = Math.max(0, Math.max(pos.m_123343_() - eye.f_82481_, eye.f_82481_ - pos.m_123343_() - 1));
        double reach = player.m_21133_(ForgeMod.BLOCK_REACH.get());
        if (dx * dx + dy * dy + dz * dz > reach * reach) {
            Console.log(String.format(Locale.ROOT, "[host] %s is out of reach (%.2f, block reach %.2f)",
                    xyz(pos), Math.sqrt(dx * dx + dy * dy + dz * dz), reach));
            return false;
        }
        return true;
    }

    /**
     * The player mines the block: PlayerInteractEvent.LeftClickBlock first (a cancel refuses it); break
     * speed from the held tool (the tool's tier speed when it is the block's tool, else 1) through
     * PlayerEvent.BreakSpeed; then BlockEvent.BreakEvent; unless
     * cancelled the block becomes air and its drops (and a container's items) fall as item entities.
     */
    public static void breakBlock(ServerPlayer player, BlockPos pos) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        BlockState state = level.m_8055_(pos);
        String name = String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
        if (state.m_60795_()) {
            Console.log("[host] Nothing to break at " + xyz(pos));
            return;
        }
        if (!inReach(player, pos)) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player))) {
            Console.log("[host] break " + name + " at " + xyz(pos) + " -> refused");
            return;
        }
        ItemStack tool = player.m_21205_();
        Block block = state.m_60734_();
        PlayerEvent.BreakSpeed speed = new PlayerEvent.BreakSpeed(player, state, block.toolSpeed(tool));
        boolean stopped = MinecraftForge.EVENT_BUS.post(speed);
        Console.log(String.format(Locale.ROOT, "[host] break speed %.2f -> %.2f", speed.getOriginalSpeed(), speed.getNewSpeed()));
        if (stopped || speed.getNewSpeed() <= 0) {
            Console.log("[host] " + name + " cannot be mined");
            return;
        }
        float hardness = state.m_60800_(level, pos);
        int ticks = player.m_7500_() ? 0
                : (int) Math.ceil(hardness * (block.canHarvest(tool) ? 30 : 100) / speed.getNewSpeed());
        Console.log("[host] mining " + name + " at " + xyz(pos) + " takes " + ticks + " ticks");

        Set<Entity> before = new HashSet<>(level.entityList());
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) {
            Console.log("[host] breaking " + name + " was cancelled");
            return;
        }
        BlockEntity be = level.m_7702_(pos);
        List<ItemStack> drops = new ArrayList<>();
        if (!player.m_7500_()) {
            drops.addAll(state.getDrops(new LootParams.Builder(level)
                    .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                    .withParameter(LootContextParams.TOOL, tool)
                    .withOptionalParameter(LootContextParams.THIS_ENTITY, player)
                    .withOptionalParameter(LootContextParams.BLOCK_ENTITY, be)));
        }
        if (be instanceof Container c) {
            for (int i = 0; i < c.m_6643_(); i++) {
                drops.add(c.m_8020_(i));
            }
        }
        level.m_7731_(pos, WorldBlocks.AIR.defaultState(), 3);
        Console.log("[host] broke " + name + " at " + xyz(pos));
        for (ItemStack drop : drops) {
            if (!drop.m_41619_()) {
                level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, drop));
            }
        }
        boolean dropped = false;
        for (Entity e : level.entityList()) {
            if (e instanceof ItemEntity item && !before.contains(e)) {
                ItemStack s = item.m_32055_();
                Console.log("[host] drop " + s.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(s.m_41720_()) + " at " + e.m_20182_());
                dropped = true;
            }
        }
        if (!dropped) {
            Console.log("[host] no drops");
        }
    }

    /**
     * The player opens the container block: PlayerInteractEvent.RightClickBlock first (a cancel refuses it), then a
     * ChestMenu over its block entity, PlayerContainerEvent.Open.
     */
    public static void open(ServerPlayer player, BlockPos pos) {
        Level level = player.m_9236_();
        if (!(level.m_7702_(pos) instanceof BaseContainerBlockEntity container)) {
            Console.log("[host] No container at " + xyz(pos));
            return;
        }
        if (!inReach(player, pos)) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player))) {
            Console.log("[host] open " + ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_()) + " at " + xyz(pos) + " -> refused");
            return;
        }
        container.startOpen(player);
        ChestMenu menu = new ChestMenu(nextContainerId++, player.m_150109_(), container);
        Console.log("[host] open " + ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_()) + " at " + xyz(pos)
                + " (" + ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(container.m_58903_()) + ")");
        printContents("before", container);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        printContents("after", container);
    }

    private static void printContents(String when, Container c) {
        StringBuilder sb = new StringBuilder("[host] contents " + when + ":");
        boolean any = false;
        for (int i = 0; i < c.m_6643_(); i++) {
            ItemStack s = c.m_8020_(i);
            if (!s.m_41619_()) {
                sb.append(" [").append(i).append("] ").append(s.m_41613_()).append(' ').append(ForgeRegistries.ITEMS.getKey(s.m_41720_()));
                any = true;
            }
        }
        Console.log(any ? sb.toString() : sb + " empty");
    }

    /**
     * Moves the entity by (dx, dy, dz), stopped by the collision shapes of blocks: vertical first,
     * then x, then z, each cut where the entity's box would enter a block's box. Sets
     * horizontalCollision when x or z was cut.
     */
    public static void moveWithCollision(Entity entity, double dx, double dy, double dz) {
        moveWithCollision(entity, dx, dy, dz, true);
    }

    /** The same, printing the "blocked" line only when {@code report} is set. */
    public static void moveWithCollision(Entity entity, double dx, double dy, double dz, boolean report) {
        Level level = entity.m_9236_();
        AABB box = entity.m_20191_();
        List<AABB> solids = new ArrayList<>();
        AABB swept = box.m_82369_(new Vec3(dx, dy, dz));
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = (int) Math.floor(swept.f_82288_); x <= (int) Math.floor(swept.f_82291_); x++) {
            for (int y = (int) Math.floor(swept.f_82289_) - 1; y <= (int) Math.floor(swept.f_82292_); y++) {
                for (int z = (int) Math.floor(swept.f_82290_); z <= (int) Math.floor(swept.f_82293_); z++) {
                    cursor.m_122178_(x, y, z);
                    VoxelShape shape = level.m_8055_(cursor).m_60812_(level, cursor);
                    if (!shape.m_83281_()) {
                        solids.add(shape.m_83215_().m_82338_(cursor));
                    }
                }
            }
        }
        double my = clip(solids, box, 1, dy);
        box = box.m_82386_(0, my, 0);
        double mx = clip(solids, box, 0, dx);
        box = box.m_82386_(mx, 0, 0);
        double mz = clip(solids, box, 2, dz);
        entity.m_6034_(entity.m_20185_() + mx, entity.m_20186_() + my, entity.m_20189_() + mz);
        entity.f_19862_ = mx != dx || mz != dz;
        if (report && (entity.f_19862_ || my != dy)) {
            Console.log(String.format(Locale.ROOT, "[host] blocked: moved %.2f %.2f %.2f of %.2f %.2f %.2f",
                    mx, my, mz, dx, dy, dz));
        }
    }

    /** How far the box can move along one axis (0 x, 1 y, 2 z) before it enters one of the solids. */
    private static double clip(List<AABB> solids, AABB box, int axis, double d) {
        double eps = 1.0E-7;
        double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_};
        double[] hi = {box.f_82291_, box.f_82292_, box.f_82293_};
        for (AABB s : solids) {
            double[] slo = {s.f_82288_, s.f_82289_, s.f_82290_};
            double[] shi = {s.f_82291_, s.f_82292_, s.f_82293_};
            boolean overlaps = true;
            for (int a = 0; a < 3; a++) {
                if (a != axis && (hi[a] <= slo[a] + eps || lo[a] >= shi[a] - eps)) {
                    overlaps = false;
                }
            }
            if (!overlaps) {
                continue;
            }
            if (d > 0 && hi[axis] <= slo[axis] + eps) {
                d = Math.min(d, slo[axis] - hi[axis]);
            } else if (d < 0 && lo[axis] >= shi[axis] - eps) {
                d = Math.max(d, shi[axis] - lo[axis]);
            }
        }
        return d;
    }

    /** /setblock <pos> <block>: places the block (op 2). */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // Unlike vanilla /setblock, this takes only a bare block id and always replaces the block,
        // so it accepts no block-state properties, no NBT and no destroy, keep or replace mode.
        d.register(Commands.m_82127_("setblock").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("pos", VanillaCommands.POS)
                        .then(Commands.m_82129_("block", VanillaCommands.ID)
                                .executes(c -> setblock(c.getSource(), VanillaCommands.pos(c, "pos"),
                                        c.getArgument("block", ResourceLocation.class))))));
    }

    private static int setblock(CommandSourceStack source, Vec3 at, ResourceLocation id) throws CommandSyntaxException {
        Block block = ForgeRegistries.BLOCKS.getValue(id);
        if (block == null) {
            throw UNKNOWN_BLOCK.create(id);
        }
        BlockPos pos = BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
        if (!source.m_81372_().m_7731_(pos, block.defaultState(), 3)) {
            throw SETBLOCK_FAILED.create();
        }
        source.m_288197_(() -> Component.m_237113_("Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()), true);
        return 1;
    }
}
