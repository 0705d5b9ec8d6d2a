// Stand-in for Minecraft's Enchantments: the enchantments the code reads (readable names, as
// GameplayEvents names them).
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    public static final Enchantment SILK_TOUCH = new Enchantment(new ResourceLocation("silk_touch"));
    public static final Enchantment BLOCK_FORTUNE = new Enchantment(new ResourceLocation("fortune"));
}
