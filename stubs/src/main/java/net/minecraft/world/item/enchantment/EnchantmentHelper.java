// Stand-in for Minecraft's EnchantmentHelper: a stack's Enchantments list read and written as a map
// (readable names, as GameplayEvents names them).
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** getEnchantments: each enchantment on the stack with its level, in the list's order. */
    public static Map<Enchantment, Integer> getEnchantments(ItemStack stack) {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        CompoundTag tag = stack.m_41783_();
        // Enchanted books are read like any stack; the game reads their StoredEnchantments.
        ListTag list = tag == null ? new ListTag() : tag.m_128437_("Enchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = (CompoundTag) list.get(i);
            map.put(new Enchantment(new ResourceLocation(e.m_128461_("id"))), e.m_128451_("lvl"));
        }
        return map;
    }

    /** setEnchantments: the stack's Enchantments list becomes the map's entries. */
    public static void setEnchantments(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        stack.m_41784_().m_128365_("Enchantments", new ListTag());
        enchantments.forEach(stack::enchant);
    }
}
