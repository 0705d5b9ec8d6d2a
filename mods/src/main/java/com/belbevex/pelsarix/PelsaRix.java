/*
 * Registers the mod's items, the orb entity type and one creative tab on the mod event bus from
 * the constructor, then registers the network channel during common setup. A client-only nested
 * subscriber supplies the thrown orb's renderer, so server builds never touch renderer classes.
 * The registers must be attached before the bus fires its registry events, which is why all of
 * this happens while the mod is being constructed.
 */
package com.belbevex.pelsarix;

import com.belbevex.pelsarix.network.ModNetworking;
import com.belbevex.pelsarix.registry.ModEntities;
import com.belbevex.pelsarix.registry.ModItems;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * World Terra mod entry point: items, the orb entity, the network channel and the creative tab.
 */
@Mod(PelsaRix.MODID)
public class PelsaRix {
    public static final String MODID = "pelsarix";

    /**
     * Holds the tab until the registry event runs; the tab itself is created only then.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);

    /** Filled by StarCreativeTabEvents, which matches this tab's id. */
    public static final RegistryObject<CreativeModeTab> WORLD_TERRA_TAB =
            TABS.register("world_terra", () -> CreativeModeTab.m_257815_()
                    .m_257941_(Component.m_237115_("itemGroup.pelsarix.world_terra"))
                    .m_257737_(() -> new ItemStack(ModItems.WORLD_TERRA_TAB_ICON.get()))
                    .m_257652_());

    public PelsaRix() {
        // Each deferred register must be attached to this bus now, before it fires registry
        // events, or its entries are never created.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.register(modBus);
        ModEntities.register(modBus);
        TABS.register(modBus);
        modBus.addListener(this::commonSetup);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Setup listeners may run in parallel, so the channel registration is queued to run on the
        // main thread after them.
        event.enqueueWork(ModNetworking::register);
    }

    @Mod.EventBusSubscriber(modid = MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ClientModEvents {
        private ClientModEvents() {}

        /** The thrown orb is drawn as its item stack. */
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // The constructor reference serves as the renderer factory, so a renderer is built per
            // render context and not here.
            event.registerEntityRenderer(ModEntities.IGNIS_ORB_PROJECTILE.get(), ThrownItemRenderer::new);
        }
    }
}
