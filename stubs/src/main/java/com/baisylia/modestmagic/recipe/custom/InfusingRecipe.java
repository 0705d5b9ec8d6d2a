// Stand-in for Modest Magic's InfusingRecipe: a base item in the altar, the infusions around it, and
// what it makes.
package com.baisylia.modestmagic.recipe.custom;

import com.baisylia.modestmagic.recipe.ModRecipes;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

public class InfusingRecipe implements Recipe<Object> {
    private final Ingredient base;
    private final List<Ingredient> infusions;
    private final List<ItemStack> results;

    public InfusingRecipe(Ingredient base, List<Ingredient> infusions, List<ItemStack> results) {
        this.base = base;
        this.infusions = List.copyOf(infusions);
        this.results = List.copyOf(results);
    }

    public Ingredient getBase() {
        return base;
    }

    /** getIngredients: the infusions. */
    @Override
    public List<Ingredient> m_7527_() {
        return infusions;
    }

    public List<ItemStack> getResults() {
        return results;
    }

    /** Reads {"base": ingredient, "infusions": [ingredient...], "results": [item id...]}. */
    public static final class Serializer {
        public static InfusingRecipe fromJson(JsonObject json) {
            List<Ingredient> infusions = new ArrayList<>();
            json.getAsJsonArray("infusions").forEach(e -> infusions.add(ModRecipes.ingredient(e)));
            List<ItemStack> results = new ArrayList<>();
            for (JsonElement id : json.getAsJsonArray("results")) {
                results.add(new ItemStack(ModRecipes.item(id.getAsString())));
            }
            return new InfusingRecipe(ModRecipes.ingredient(json.get("base")), infusions, results);
        }
    }
}
