// Host: the player's hands and body over ticks. Using an item held over ticks (a bow: `use` starts,
// each tick LivingEntityUseItemEvent.Tick may change the remaining duration, `release` posts Stop and
// prints how long the bow was drawn, a use that runs out posts Finish); crouch; jump, and a plain
// fall: from a jump, or an upward motion the game sets (hasImpulse, printed), until it lands, each tick
// moves the player by its motion through the block collision, then gravity.
package host;

import java.util.Locale;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.registries.ForgeRegistries;

final class PlayerActions {
    /** A bow's use duration: it is drawn until released. */
    static final int BOW_USE_DURATION = 72000;
    private static final double JUMP_POWER = 0.42;
    private static final double GRAVITY = 0.08;
    private static final double AIR_DRAG = 0.98;

    private Player user;
    private ItemStack using = ItemStack.f_41583_;
    private int remaining;
    private int heldTicks;
    private boolean inAir;
    private int airTicks;
    private double highest;

    /** How long the item can be used over ticks (0: not at all). */
    private static int useDuration(ItemStack stack) {
        return stack.m_41720_() instanceof BowItem ? BOW_USE_DURATION : 0;
    }

    private static String id(ItemStack stack) {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }

    /** After a right click that was not refused: start using the held item when it is used over ticks. */
    void startUsing(ServerPlayer player, ItemStack stack) {
        int duration = useDuration(stack);
        if (duration <= 0 || stack.m_41619_()) {
            return;
        }
        LivingEntityUseItemEvent.Start start = new LivingEntityUseItemEvent.Start(player, stack, duration);
        if (MinecraftForge.EVENT_BUS.post(start) || start.getDuration() <= 0) {
            Console.log("[host] using " + id(stack) + " -> refused");
            return;
        }
        user = player;
        using = stack;
        remaining = start.getDuration();
        heldTicks = 0;
        Console.log("[host] using " + id(stack) + " (" + remaining + " ticks)");
    }

    boolean isUsing(Player player) {
        return !using.m_41619_() && user == player;
    }

    /** `release`: the use stops (Stop; unless cancelled, a bow prints how long it was drawn). */
    void release(ServerPlayer player) {
        if (!isUsing(player)) {
            Console.log("[host] Nothing in use");
            return;
        }
        ItemStack stack = using;
        int left = remaining;
        using = ItemStack.f_41583_;
        if (MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(player, stack, left))) {
            Console.log("[host] release " + id(stack) + " -> cancelled");
            return;
        }
        Console.log("[host] release " + id(stack) + ": held " + heldTicks + " ticks, drawn "
                + (useDuration(stack) - left) + " ticks");
    }

    /** The held item changed: a use of the old one stops. */
    void handChanged(ServerPlayer player) {
        if (isUsing(player)) {
            ItemStack stack = using;
            using = ItemStack.f_41583_;
            MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(player, stack, remaining));
            Console.log("[host] use of " + id(stack) + " stopped");
        }
    }

    void crouch(ServerPlayer player, boolean on) {
        player.m_20260_(on);
        Console.log("[host] " + Game.PLAYER_NAME + (on ? " crouches" : " stands up"));
    }

    void jump(ServerPlayer player) {
        if (!player.m_20096_()) {
            Console.log("[host] " + Game.PLAYER_NAME + " is not on the ground");
            return;
        }
        player.m_20334_(0, JUMP_POWER, 0);
        takeOff(player);
        Console.log("[host] " + Game.PLAYER_NAME + " jumps");
    }

    private void takeOff(ServerPlayer player) {
        if (!inAir) {
            inAir = true;
            airTicks = 0;
            highest = player.m_20186_();
        }
    }

    /** One tick after the server's: the use held goes on, the player moves through the air. */
    void tick(ServerPlayer player) {
        if (player.m_213877_()) {
            return;
        }
        if (isUsing(player)) {
            tickUse(player);
        }
        if (player.f_19812_) {
            player.f_19812_ = false;
            Vec3 v = player.m_20184_();
            Console.log(String.format(Locale.ROOT, "[host] %s's motion set to %.2f %.2f %.2f",
                    Game.PLAYER_NAME, v.f_82479_, v.f_82480_, v.f_82481_));
            if (v.f_82480_ > 0) {
                takeOff(player);
            }
        }
        if (inAir) {
            fall(player);
        }
    }

    private void tickUse(ServerPlayer player) {
        if (player.m_21205_() != using) {
            handChanged(player);
            return;
        }
        LivingEntityUseItemEvent.Tick tick = new LivingEntityUseItemEvent.Tick(player, using, remaining);
        if (MinecraftForge.EVENT_BUS.post(tick)) {
            using = ItemStack.f_41583_;
            return;
        }
        remaining = tick.getDuration();
        heldTicks++;
        if (--remaining <= 0) {
            ItemStack stack = using;
            using = ItemStack.f_41583_;
            MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, stack, 0));
            Console.log("[host] finished using " + id(stack) + " after " + heldTicks + " ticks");
        }
    }

    private void fall(ServerPlayer player) {
        Vec3 v = player.m_20184_();
        double y = player.m_20186_();
        BlockVerbs.moveWithCollision(player, v.f_82479_, v.f_82480_, v.f_82481_, false);
        airTicks++;
        highest = Math.max(highest, player.m_20186_());
        boolean stopped = v.f_82480_ < 0 && player.m_20186_() > y + v.f_82480_ + 1.0E-7;
        if (player.m_20096_() || stopped) {
            inAir = false;
            player.m_20334_(0, 0, 0);
            // Unlike the game, no fall distance is gathered while falling and no fall damage is
            // dealt on landing. The field is only reset.
            player.f_19789_ = 0.0F;
            Console.log(String.format(Locale.ROOT, "[host] %s landed at y %.2f after %d ticks in the air (highest y %.2f)",
                    Game.PLAYER_NAME, player.m_20186_(), airTicks, highest));
            return;
        }
        boolean ceiling = v.f_82480_ > 0 && player.m_20186_() < y + v.f_82480_ - 1.0E-7;
        // Only the vertical motion is dragged. The game also multiplies horizontal motion by 0.91
        // each tick in the air, so here sideways motion keeps its speed until landing.
        player.m_20334_(v.f_82479_, ((ceiling ? 0 : v.f_82480_) - GRAVITY) * AIR_DRAG, v.f_82481_);
    }
}
