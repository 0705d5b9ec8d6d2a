/*
 * Decides whether a block state counts as an ore by checking tags first and using the block's
 * registry path only as a fallback. isOre tries the Forge ores tag, then the two tags declared
 * here, then a fixed set of vanilla BlockTags. Only when none of them match does it look up the
 * block's registry key and pass the path to isOrePath. isOrePath works purely on the string, so it
 * needs no level or registry.
 */
package com.pelsarix.origins.util;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Ore classification without scanning every registered block.
 */
public final class OreBlocks {

    /** Pack-friendly compat tag. */
    public static final TagKey<Block> PACK_ORES =
            TagKey.m_203882_(Registries.f_256747_,
                    new ResourceLocation("pelsarix_origins", "ores"));

    /** Common convention tag when packs map c:ores. */
    public static final TagKey<Block> C_ORES =
            TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("c", "ores"));

    private OreBlocks() {
    }

    public static boolean isOre(@Nullable BlockState state) {
        // Null states and states for which m_60795_ is true never count as ores.
        if (state == null || state.m_60795_()) {
            return false;
        }
        if (state.m_204336_(Tags.Blocks.ORES)) {
            return true;
        }
        if (state.m_204336_(PACK_ORES) || state.m_204336_(C_ORES)) {
            return true;
        }
        // Vanilla ore tags (no registry iteration).
        if (state.m_204336_(BlockTags.f_144262_)
                || state.m_204336_(BlockTags.f_144264_)
                || state.m_204336_(BlockTags.f_144259_)
                || state.m_204336_(BlockTags.f_144263_)
                || state.m_204336_(BlockTags.f_13043_)
                || state.m_204336_(BlockTags.f_144258_)
                || state.m_204336_(BlockTags.f_144261_)
                || state.m_204336_(BlockTags.f_144260_)) {
            return true;
        }
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        // A block with no registry key cannot be judged by its name, so it is not an ore.
        if (id == null) {
            return false;
        }
        return isOrePath(id.m_135815_());
    }

    /**
     * Rules run in order and the first match wins: two exact names, then storage-block and
     * raw-block exclusions, then the ore patterns. "deepslate_iron_ore" matches by suffix and
     * "ore_copper" by prefix, while "raw_iron_block" is already rejected by the first exclusion.
     * "iron_ore_block" passes that exclusion because it contains "_ore" and then matches "_ore_".
     * Matching is case-sensitive.
     */
    static boolean isOrePath(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        if (path.equals("ancient_debris") || path.equals("stella_arcanum")) {
            return true;
        }
        if (path.endsWith("_block") && !path.contains("_ore")) {
            return false;
        }
        if (path.contains("raw_ore") || (path.startsWith("raw_") && path.endsWith("_block"))) {
            return false;
        }
        return path.endsWith("_ore")
                || path.endsWith("_ores")
                || path.startsWith("ore_")
                || path.contains("_ore_")
                || path.equals("ore")
                || path.equals("ores");
    }
}
