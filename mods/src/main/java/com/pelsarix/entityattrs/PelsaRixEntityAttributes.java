/*
 * Mod entry point that wires the other classes to the event buses. The constructor adds
 * commonSetup to the mod bus and registers this instance plus the static handlers of three classes
 * on the Forge bus. commonSetup queues config and biome bootstrapping, server start reloads the
 * config, server stop resets runtime state, and command registration adds the attribute commands.
 */
package com.pelsarix.entityattrs;

import com.mojang.logging.LogUtils;
import com.pelsarix.entityattrs.alexcaves.AlexCavesUndergardenIntegration;
import com.pelsarix.entityattrs.command.AttributeCommands;
import com.pelsarix.entityattrs.config.EntityAttributeConfig;
import com.pelsarix.entityattrs.event.EntityAttributeEvents;
import com.pelsarix.entityattrs.postignis.PostIgnisEvents;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Entity attributes, post-Ignis events and the Alex Caves → Undergarden dimension filter.
 */
@Mod(PelsaRixEntityAttributes.MODID)
public class PelsaRixEntityAttributes {
    public static final String MODID = "pelsarix_entity_attributes";
    public static final Logger LOGGER = LogUtils.getLogger();

    public PelsaRixEntityAttributes() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(this::commonSetup);

        // Needed for the instance @SubscribeEvent methods below; the class registrations that
        // follow only cover those classes' static handlers.
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(EntityAttributeEvents.class);
        MinecraftForge.EVENT_BUS.register(PostIgnisEvents.class);
        MinecraftForge.EVENT_BUS.register(AlexCavesUndergardenIntegration.class);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            EntityAttributeConfig.bootstrap();
            AlexCavesUndergardenIntegration.bootstrap();
        });
        // Logged as soon as the work is queued, before the enqueued bootstrap runs, so it does not
        // confirm that bootstrapping succeeded.
        LOGGER.info("World Terra Entity Attributes ready (attrs + post-Ignis + AC→Undergarden).");
    }

    @SubscribeEvent
    public void onServerAboutToStart(ServerAboutToStartEvent event) {
        EntityAttributeConfig.loadOrCreate();
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        EntityAttributeEvents.clearRuntimeState();
        PostIgnisEvents.clearRuntimeState();
    }

    /**
     * LOWEST priority makes this listener run after every higher-priority RegisterCommandsEvent
     * listener.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onRegisterCommands(RegisterCommandsEvent event) {
        AttributeCommands.register(event.getDispatcher());
    }
}
