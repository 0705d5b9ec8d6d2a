// Stand-in for Minecraft's RecipeManager: the recipes by type, in the order they were added.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecipeManager {
    private final Map<RecipeType<?>, List<Recipe<?>>> byType = new LinkedHashMap<>();

    /** getAllRecipesFor */
    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> List<T> m_44013_(RecipeType<T> type) {
        return (List<T>) List.copyOf(byType.getOrDefault(type, List.of()));
    }

    /** Host: adds a recipe, as the recipes sent by the server are. */
    public <T extends Recipe<?>> void add(RecipeType<T> type, T recipe) {
        byType.computeIfAbsent(type, t -> new ArrayList<>()).add(recipe);
    }
}
