/*
 * Defines an item that launches an IgnisOrbEntity and whose GeckoLib animation switches between a
 * looping idle and a one-shot explode, based on flags kept in the stack's tag data. Using the item
 * clears those flags and, only on the logical server, spawns and adds the entity in front of the
 * player. The animation controller compares a sequence id with a seen id on the stack and restarts
 * the explode whenever a new id appears. On the client, the name and tooltip are rebuilt on each
 * call as per-character colour animations driven by a frame number taken from the client level, or
 * 0 without one.
 */
package com.belbevex.pelsarix.item;

import com.belbevex.pelsarix.client.renderer.IgnisOrbRenderer;
import com.belbevex.pelsarix.registry.ModEntities;
import com.belbevex.pelsarix.world.entity.IgnisOrbEntity;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class IgnisOrbItem extends Item implements GeoItem {
    /**
     * Flag on the stack's tag that switches the controller to the explode animation; use clears it
     * along with both sequence keys.
     */
    public static final String EXPLODE_TAG = "UnstableOrbExploding";
    // Compared against the seen id so each new explosion restarts the client GeckoLib anim.
    public static final String EXPLODE_SEQ_TAG = "UnstableOrbExplodeSeq";
    /**
     * Last sequence id the controller acted on, written by explodeOrIdle so the reset fires once
     * per new id.
     */
    private static final String EXPLODE_SEQ_SEEN_TAG = "UnstableOrbExplodeSeqSeen";

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.unstable_orb.idle");
    private static final RawAnimation EXPLODE = RawAnimation.begin().thenPlay("animation.unstable_orb.explode");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Colour stops blended in order by lerpTooltipColor, wrapping from the last back to the first.
     */
    private static final int[] TOOLTIP_COLORS = {
            0xFF0000,
            0x000000,
            0xFFFF00,
            0x00FF00
    };

    public IgnisOrbItem(Properties props) {
        super(props);
        // Registers the item so GeckoLib can sync its animations.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is built lazily on first request and then reused by this extensions
        // instance.
        consumer.accept(new IClientItemExtensions() {
            private IgnisOrbRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new IgnisOrbRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 switches between idle and explode without blending.
        controllers.add(new AnimationController<>(this, "idle_controller", 0, state -> explodeOrIdle(state, EXPLODE, IDLE)));
    }

    /** The controller's choice, shared with AdminOrbItem, whose orb carries the same explode tags. */
    static PlayState explodeOrIdle(AnimationState<?> state, RawAnimation explode, RawAnimation idle) {
        ItemStack stack = state.getData(DataTickets.ITEMSTACK);
        // While the explode flag is set, play the explode animation, restarting it
        // once for each new sequence id.
        if (!stack.m_41619_()
                && stack.m_41782_()
                && stack.m_41783_().m_128471_(EXPLODE_TAG)) {
            int seq = stack.m_41783_().m_128451_(EXPLODE_SEQ_TAG);
            int seen = stack.m_41783_().m_128451_(EXPLODE_SEQ_SEEN_TAG);
            // Example: seq 3 and seen 2 triggers one reset and stores 3, so later frames with both
            // at 3 just keep playing explode.
            if (seq != seen) {
                stack.m_41783_().m_128405_(EXPLODE_SEQ_SEEN_TAG, seq);
                forceAnimationReset(state.getController());
            }
            state.setAndContinue(explode);
        } else {
            state.setAndContinue(idle);
        }
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Off the client the inherited name is used; on the client the styled name is rebuilt on
        // every call, so it moves as the frame advances.
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return super.m_7626_(stack);
        }
        return buildGlitchName();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Frame stays 0 off the client, which gives a fixed colour pattern.
        int frame = 0;
        if (FMLEnvironment.dist == Dist.CLIENT) {
            frame = getClientFrame();
        }
        String text = Component.m_237115_("item.pelsarix.unstable_orb.desc").getString();
        MutableComponent out = Component.m_237119_();
        for (int i = 0; i < text.length(); i++) {
            // Offsetting by i makes the colour and italic pattern travel along the text; at 0.12
            // per step, a full four-colour cycle spans about 33 steps.
            int color = lerpTooltipColor((frame + i) * 0.12f);
            // Italic toggles every four frames.
            boolean italic = ((frame + i) % 8) < 4;
            out.m_7220_(
                    Component.m_237113_(String.valueOf(text.charAt(i)))
                            .m_130938_(style -> style.m_131148_(TextColor.m_131266_(color)).m_131155_(italic))
            );
        }
        tooltip.add(out);
    }

    @OnlyIn(Dist.CLIENT)
    private static int getClientFrame() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return 0;
        }
        // Returns 0 when there is no client level; otherwise the value from m_46467_, halved and
        // cast to int.
        return (int) (mc.f_91073_.m_46467_() / 2L);
    }

    private static int lerpTooltipColor(float time) {
        int count = TOOLTIP_COLORS.length;
        // Example: time 1.3 gives idx 1, next 2 and t 0.3, blending 0x000000 toward 0xFFFF00 into
        // 0x4C4C00; a negative remainder is shifted up by count so idx stays within 0..3.
        float wrapped = time % count;
        if (wrapped < 0f) {
            wrapped += count;
        }
        int idx = (int) Math.floor(wrapped);
        int next = (idx + 1) % count;
        float t = wrapped - idx;
        return lerpRgb(TOOLTIP_COLORS[idx], TOOLTIP_COLORS[next], t);
    }

    private static int lerpRgb(int from, int to, float t) {
        int ar = (from >> 16) & 0xFF;
        int ag = (from >> 8) & 0xFF;
        int ab = from & 0xFF;
        int br = (to >> 16) & 0xFF;
        int bg = (to >> 8) & 0xFF;
        int bb = to & 0xFF;
        // Each channel is interpolated separately and truncated toward zero; t is not clamped, and
        // both callers pass values in 0..1. Example: 0xFF0000 to 0x7F0010 at t 0.5 gives 0xBF0008.
        int rr = (int) (ar + (br - ar) * t);
        int rg = (int) (ag + (bg - ag) * t);
        int rb = (int) (ab + (bb - ab) * t);
        return (rr << 16) | (rg << 8) | rb;
    }

    private static Component buildGlitchName() {
        int frame = getClientFrame();
        String text = Component.m_237115_("item.pelsarix.unstable_orb").getString();
        MutableComponent out = Component.m_237119_();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The sine term maps to 0..1, so each character pulses between the two reds with a
            // period of about 25 frames, phase-shifted by its position.
            int color = lerpRgb(0xFF0000, 0x7F0010, (float) ((Math.sin((frame + i) * 0.25) + 1.0) / 2.0));
            // True when frame + i is a multiple of 7, so about one character in seven carries the
            // flag, and which one it is moves each frame.
            boolean obf = ((frame + i) % 7) == 0;
            out.m_7220_(
                    Component.m_237113_(String.valueOf(c))
                            .m_130938_(style -> style.m_131148_(TextColor.m_131266_(color)).m_178524_(obf))
            );
        }
        return out;
    }

    private static void forceAnimationReset(AnimationController<?> controller) {
        try {
            // getMethod finds only public methods; if the lookup or the call fails, the current
            // animation carries on without a restart.
            controller.getClass().getMethod("forceAnimationReset").invoke(controller);
        } catch (ReflectiveOperationException ignored) {
            // Method not available; leave the animation as it is.
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Clearing all three keys returns the held stack to idle and makes the next sequence id
        // count as new.
        if (stack.m_41782_()) {
            stack.m_41783_().m_128473_(EXPLODE_TAG);
            stack.m_41783_().m_128473_(EXPLODE_SEQ_TAG);
            stack.m_41783_().m_128473_(EXPLODE_SEQ_SEEN_TAG);
        }
        // Entity creation and spawning happen only on the logical server; the client side returns
        // without spawning.
        if (!level.f_46443_) {
            IgnisOrbEntity orb = new IgnisOrbEntity(ModEntities.IGNIS_ORB_PROJECTILE.get(), level, player);
            // Spawn 1.5 blocks ahead of the player's eyes along the look direction.
            Vec3 spawnPos = player.m_146892_().m_82549_(player.m_20154_().m_82490_(1.5));
            // The spawn point is the spot ahead of the eyes with its middle coordinate lowered by
            // 0.1.
            orb.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_ - 0.1, spawnPos.f_82481_);
            orb.m_5602_(player);
            orb.beginHover(player.m_20148_(), player.m_146909_(), player.m_146908_(), 12);
            orb.m_20242_(false);
            // Initial motion is the look direction scaled to 0.6, set before the entity is added
            // to the level.
            orb.m_20256_(player.m_20154_().m_82490_(0.6));
            orb.f_19812_ = true;
            level.m_7967_(orb);
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
