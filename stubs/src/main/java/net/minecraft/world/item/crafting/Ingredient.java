// Stand-in for Minecraft's Ingredient: the item stacks a recipe slot accepts.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class Ingredient {
    private final List<ItemStack> items;

    private Ingredient(List<ItemStack> items) {
        this.items = List.copyOf(items);
    }

    /** Host: an ingredient accepting any of these stacks. */
    public static Ingredient of(List<ItemStack> items) {
        return new Ingredient(items);
    }

    /** Host: the stacks it accepts. */
    public List<ItemStack> items() {
        return items;
    }
}
