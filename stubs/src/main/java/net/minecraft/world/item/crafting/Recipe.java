// Stand-in for Minecraft's Recipe: a recipe and its ingredients.
package net.minecraft.world.item.crafting;

import java.util.List;

public interface Recipe<C> {
    /** getIngredients */
    List<Ingredient> m_7527_();
}
