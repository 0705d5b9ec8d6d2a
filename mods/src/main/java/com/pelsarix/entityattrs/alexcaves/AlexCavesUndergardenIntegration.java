/*
 * Keeps Alex Caves content away from the Overworld in two independent ways. registerExpandedBiomes
 * runs from commonSetup via bootstrap and again at server start. It calls Citadel's
 * addExpandedBiome reflectively to attach six AC biome keys to the undergarden:undergarden level
 * stem, and records success in expandedRegistered. Separately, onCheckSpawn and onJoinLevel run at
 * HIGHEST priority and cancel any entity whose type namespace is one of three AC-related
 * namespaces when its level is the Overworld; both share isAlexCavesContent and isOverworld.
 */
package com.pelsarix.entityattrs.alexcaves;

import com.pelsarix.entityattrs.PelsaRixEntityAttributes;

import java.lang.reflect.Method;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Keeps Alex Caves content out of the Overworld.
 * <ol>
 *   <li><b>Overworld spawns denied</b> — {@link #onCheckSpawn} (FinalizeSpawn) and
 *       {@link #onJoinLevel} cancelled in the Overworld.</li>
 *   <li><b>Biome gate (Undergarden LevelStem)</b> — AC biomes registered through
 *       {@code ExpandedBiomes.addExpandedBiome} at commonSetup and serverAboutToStart.</li>
 * </ol>
 */
public final class AlexCavesUndergardenIntegration {
    public static final String AC_MODID = "alexscaves";
    public static final String UG_DIM = "undergarden:undergarden";
    public static final String OVERWORLD = "minecraft:overworld";

    /** AC biomes registered under the Undergarden level stem. */
    private static final String[] AC_BIOMES = {
            "alexscaves:magnetic_caves",
            "alexscaves:primordial_caves",
            "alexscaves:toxic_caves",
            "alexscaves:abyssal_chasm",
            "alexscaves:forlorn_hollows",
            "alexscaves:candy_cavity",
    };

    /**
     * Set true after a full pass over AC_BIOMES and never reset, so a success at commonSetup keeps
     * it true even if the server-start pass fails.
     */
    private static boolean expandedRegistered;

    private AlexCavesUndergardenIntegration() {
    }

    public static void bootstrap() {
        registerExpandedBiomes("commonSetup");
    }

    /**
     * Registers the AC biomes under the Undergarden level stem through Citadel's ExpandedBiomes,
     * looked up by reflection so Citadel stays optional.
     */
    public static void registerExpandedBiomes(String stage) {
        // A missing Alex Caves returns silently, while a missing Citadel or Undergarden logs a
        // warning first; no registration is attempted in any of these cases.
        if (!ModList.get().isLoaded(AC_MODID)) {
            return;
        }
        if (!ModList.get().isLoaded("citadel")) {
            PelsaRixEntityAttributes.LOGGER.warn("[World Terra AC] citadel missing - cannot ExpandedBiomes into Undergarden");
            return;
        }
        if (!ModList.get().isLoaded("undergarden")) {
            PelsaRixEntityAttributes.LOGGER.warn("[World Terra AC] undergarden missing - AC stays config-gated only");
            return;
        }
        try {
            // Looked up by name so the code links without Citadel present; invoke is passed null
            // because addExpandedBiome is called as a static method.
            Class<?> expanded = Class.forName("com.github.alexthe666.citadel.server.world.ExpandedBiomes");
            Method add = expanded.getMethod("addExpandedBiome", ResourceKey.class, ResourceKey.class);
            ResourceKey<LevelStem> ugParent = ResourceKey.m_135785_(
                    Registries.f_256862_,
                    new ResourceLocation("undergarden", "undergarden"));
            // Each failing invoke throws straight to the catch, so the success log always reports
            // n as 6. A failure on, say, the third biome leaves the first two already added and
            // expandedRegistered unchanged.
            int n = 0;
            for (String idStr : AC_BIOMES) {
                ResourceLocation rl = new ResourceLocation(idStr);
                ResourceKey<Biome> biome = ResourceKey.m_135785_(Registries.f_256952_, rl);
                add.invoke(null, biome, ugParent);
                n++;
            }
            expandedRegistered = true;
            PelsaRixEntityAttributes.LOGGER.info("[World Terra AC] Registered {} AC biomes on Undergarden LevelStem ({})", n, stage);
        } catch (Throwable t) {
            PelsaRixEntityAttributes.LOGGER.error("[World Terra AC] ExpandedBiomes registration failed: {}", t.toString());
        }
    }

    private static boolean isOverworld(Level level) {
        if (level == null) {
            return false;
        }
        try {
            // Matches either the Level.f_46428_ key or any dimension whose id prints as
            // minecraft:overworld; null or an exception counts as not the Overworld, which lets
            // the entity through.
            return Level.f_46428_.equals(level.m_46472_())
                    || OVERWORLD.equals(level.m_46472_().m_135782_().toString());
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isAlexCavesContent(Entity entity) {
        if (entity == null) {
            return false;
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // Entity types without a registry key are never treated as AC content.
        if (id == null) {
            return false;
        }
        String ns = id.m_135827_();
        return AC_MODID.equals(ns) || "alexscavesenriched".equals(ns) || "alexscaves_torpedoes".equals(ns);
    }

    /** Runs the biome registration again at server start and logs the result. */
    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        registerExpandedBiomes("serverAboutToStart");
        // The flag may come from the commonSetup pass, so this message can appear even when this
        // pass has just logged an error.
        if (expandedRegistered) {
            PelsaRixEntityAttributes.LOGGER.info("[World Terra AC] Overworld AC biomes disabled via config dimensions; "
                    + "content confined to {}. Underground cabins retargeted via datapack.", UG_DIM);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCheckSpawn(MobSpawnEvent.FinalizeSpawn event) {
        try {
            if (!isAlexCavesContent(event.getEntity())) {
                return;
            }
            if (!(event.getLevel() instanceof ServerLevel sl)) {
                return;
            }
            if (!isOverworld(sl)) {
                return;
            }
            // Both the spawn-cancelled flag and a DENY result are set; any Throwable in this
            // handler is swallowed, so an error lets the spawn proceed.
            event.setSpawnCancelled(true);
            event.setResult(Event.Result.DENY);
        } catch (Throwable ignored) {
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onJoinLevel(EntityJoinLevelEvent event) {
        try {
            if (event.getLevel().m_5776_()) {
                return;
            }
            Entity e = event.getEntity();
            // Non-living entities are never removed here, even from AC namespaces.
            if (!(e instanceof LivingEntity)) {
                return;
            }
            if (!isAlexCavesContent(e)) {
                return;
            }
            if (!isOverworld(event.getLevel())) {
                return;
            }
            event.setCanceled(true);
            e.m_146870_();
        } catch (Throwable ignored) {
        }
    }
}
