// Stand-in for Modest Magic's SummoningRecipe: a base item in the altar and the infusions around it.
package com.baisylia.modestmagic.recipe.custom;

import com.baisylia.modestmagic.recipe.ModRecipes;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

public class SummoningRecipe implements Recipe<Object> {
    private final Ingredient base;
    private final List<Ingredient> infusions;

    public SummoningRecipe(Ingredient base, List<Ingredient> infusions) {
        this.base = base;
        this.infusions = List.copyOf(infusions);
    }

    public Ingredient getBase() {
        return base;
    }

    /** getIngredients: the infusions. */
    @Override
    public List<Ingredient> m_7527_() {
        return infusions;
    }

    /** Reads {"base": ingredient, "infusions": [ingredient...]}. */
    public static final class Serializer {
        public static SummoningRecipe fromJson(JsonObject json) {
            List<Ingredient> infusions = new ArrayList<>();
            json.getAsJsonArray("infusions").forEach(e -> infusions.add(ModRecipes.ingredient(e)));
            return new SummoningRecipe(ModRecipes.ingredient(json.get("base")), infusions);
        }
    }
}
