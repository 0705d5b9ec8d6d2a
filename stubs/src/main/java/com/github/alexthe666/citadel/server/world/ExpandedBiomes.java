// Stand-in for Citadel's ExpandedBiomes: keeps the biomes handed to each dimension stem.
package com.github.alexthe666.citadel.server.world;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.LevelStem;

public final class ExpandedBiomes {
    private static final Map<ResourceKey<LevelStem>, Set<ResourceKey<Biome>>> BIOMES = new LinkedHashMap<>();

    public static void addExpandedBiome(ResourceKey<Biome> biome, ResourceKey<LevelStem> stem) {
        BIOMES.computeIfAbsent(stem, k -> new LinkedHashSet<>()).add(biome);
    }

    public static Set<ResourceKey<Biome>> getBiomes(ResourceKey<LevelStem> stem) {
        return BIOMES.getOrDefault(stem, Set.of());
    }
}
