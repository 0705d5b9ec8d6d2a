// Stand-in for Minecraft's BlockTags: the vanilla ore tags the code tests.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** COAL_ORES */
    public static final TagKey<Block> f_144262_ = create("coal_ores");
    /** COPPER_ORES */
    public static final TagKey<Block> f_144264_ = create("copper_ores");
    /** DIAMOND_ORES */
    public static final TagKey<Block> f_144259_ = create("diamond_ores");
    /** EMERALD_ORES */
    public static final TagKey<Block> f_144263_ = create("emerald_ores");
    /** GOLD_ORES */
    public static final TagKey<Block> f_13043_ = create("gold_ores");
    /** IRON_ORES */
    public static final TagKey<Block> f_144258_ = create("iron_ores");
    /** LAPIS_ORES */
    public static final TagKey<Block> f_144261_ = create("lapis_ores");
    /** REDSTONE_ORES */
    public static final TagKey<Block> f_144260_ = create("redstone_ores");

    private static TagKey<Block> create(String name) {
        // Members come only from the host's bind calls, not from data packs.
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(name));
    }
}
