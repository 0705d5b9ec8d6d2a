/*
 * Animated item whose look is driven by GeckoLib: one controller loops an idle animation and
 * switches to a one-shot explode animation based on the rendered stack's state. Its special
 * renderer is created lazily on the client through Forge's item extension hook.
 */
package com.belbevex.pelsarix.item;

import com.belbevex.pelsarix.client.renderer.AdminOrbRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The vessel orb's look: the scripted orb shows this stack, and IgnisOrbEntity writes the explode
 * tags on it.
 */
public class AdminOrbItem extends Item implements GeoItem {
    /**
     * Loops for as long as the controller selects it.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.unstable_orb_admin.idle");
    /**
     * Plays once and then holds, unlike the idle loop.
     */
    private static final RawAnimation EXPLODE = RawAnimation.begin().thenPlay("animation.unstable_orb_admin.explode");

    /**
     * Items are singletons, so this one cache serves every stack of this item.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public AdminOrbItem(Properties props) {
        super(props);
        // Registers this item as a synced animatable so per-stack animation state can be tracked
        // for the singleton item.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private AdminOrbRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on first request, so the renderer is constructed only on the client and
                // only once per item.
                if (renderer == null) {
                    renderer = new AdminOrbRenderer();
                }
                return renderer;
            }
        });
    }

    /** Explode while the stack carries the exploding tag, restarted once per new sequence number. */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Transition length 0 switches animations instantly; the choice between explode and idle
        // is delegated to the shared orb logic with this item's own animations.
        controllers.add(new AnimationController<>(this, "idle_controller", 0, state -> IgnisOrbItem.explodeOrIdle(state, EXPLODE, IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
