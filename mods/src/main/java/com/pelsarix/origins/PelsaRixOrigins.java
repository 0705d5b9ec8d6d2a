/*
 * Builds the mod at load time by registering configs, items, sounds, entities, capabilities,
 * networking, event handlers and commands with Forge. The constructor only registers listeners and
 * registries. Later the mod event bus calls commonSetup and registerCaps, while the Forge game bus
 * delivers gameplay events and calls registerCommands. The server config is always registered; the
 * client config is registered only on the client distribution.
 */
package com.pelsarix.origins;

import com.belbevex.pelsarix.seals.BossSealedGates;
import com.mojang.logging.LogUtils;
import com.pelsarix.origins.capability.CursedRingCapability;
import com.pelsarix.origins.capability.OriginCapability;
import com.pelsarix.origins.command.WTOCommands;
import com.pelsarix.origins.config.WTOConfig;
import com.pelsarix.origins.event.GameplayEvents;
import com.pelsarix.origins.event.PlayerLifecycleEvents;
import com.pelsarix.origins.item.WTOItems;
import com.pelsarix.origins.network.WTONetwork;
import com.pelsarix.origins.registry.WTOEntities;
import com.pelsarix.origins.registry.WTOSounds;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * World Terra Origins mod entry point.
 */
@Mod(PelsaRixOrigins.MODID)
public class PelsaRixOrigins {
    public static final String MODID = "pelsarix_origins";
    public static final Logger LOGGER = LogUtils.getLogger();

    public PelsaRixOrigins() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, WTOConfig.SERVER_SPEC);
        // On a dedicated server this branch is skipped, so the client spec is never registered
        // there.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, WTOConfig.CLIENT_SPEC);
        }
        // Items, sounds & entities
        WTOItems.ITEMS.register(modBus);
        // Deferred registers must be attached to the mod bus before the registry events fire,
        // which is why this happens in the constructor.
        WTOSounds.SOUNDS.register(modBus);
        WTOEntities.ENTITIES.register(modBus);
        modBus.addListener(this::commonSetup);
        modBus.addListener(this::registerCaps);
        // Gameplay events
        MinecraftForge.EVENT_BUS.register(new PlayerLifecycleEvents());
        // Instances are registered here, so their non-static @SubscribeEvent methods receive game
        // events.
        MinecraftForge.EVENT_BUS.register(new GameplayEvents());
        // Boss-sealed gates
        MinecraftForge.EVENT_BUS.register(BossSealedGates.class);
        // Set right after the class itself is put on the game bus; registering a class binds only
        // its static subscriber methods.
        BossSealedGates.REGISTERED = true;
        // Commands
        MinecraftForge.EVENT_BUS.addListener(this::registerCommands);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Common setup can run off the main thread, so enqueueWork defers WTONetwork.register
        // until it can run safely on the main thread.
        event.enqueueWork(WTONetwork::register);
        LOGGER.info("World Terra Origins loaded — selection + fixed Origin bonuses + Active Origin menu (O). Leveling removed.");
    }

    /**
     * Both capability types are registered here so the tokens that providers obtain through
     * CapabilityManager.get resolve to usable capabilities.
     */
    private void registerCaps(RegisterCapabilitiesEvent event) {
        event.register(OriginCapability.class);
        event.register(CursedRingCapability.class);
    }

    /**
     * RegisterCommandsEvent fires each time the server builds its command dispatcher, such as at
     * startup and on reload, so commands are re-added every time.
     */
    private void registerCommands(RegisterCommandsEvent event) {
        WTOCommands.register(event.getDispatcher());
    }
}
