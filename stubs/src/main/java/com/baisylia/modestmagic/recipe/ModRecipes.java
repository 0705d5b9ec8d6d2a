// Stand-in for Modest Magic's ModRecipes: its two recipe types and (for the host) their serializers.
package com.baisylia.modestmagic.recipe;

import com.baisylia.modestmagic.recipe.custom.InfusingRecipe;
import com.baisylia.modestmagic.recipe.custom.SummoningRecipe;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModRecipes {
    private static final RecipeType<InfusingRecipe> INFUSING = new RecipeType<>(new ResourceLocation("modestmagic", "infusing"));
    private static final RecipeType<SummoningRecipe> SUMMONING = new RecipeType<>(new ResourceLocation("modestmagic", "summoning"));
    public static final Supplier<RecipeType<InfusingRecipe>> INFUSING_TYPE = () -> INFUSING;
    public static final Supplier<RecipeType<SummoningRecipe>> SUMMONING_TYPE = () -> SUMMONING;

    /** Host: the serializers of the two types, which read the recipe files naming them (any mod's data). */
    public static void registerSerializers() {
        RecipeManager.registerSerializer(INFUSING, InfusingRecipe.Serializer::fromJson);
        RecipeManager.registerSerializer(SUMMONING, SummoningRecipe.Serializer::fromJson);
    }

    /** Host: an ingredient: one item id, or an array of ids any of which is accepted. */
    public static Ingredient ingredient(JsonElement json) {
        List<ItemStack> stacks = new ArrayList<>();
        for (JsonElement id : json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json)) {
            stacks.add(new ItemStack(item(id.getAsString())));
        }
        return Ingredient.of(stacks);
    }

    /** Host: a registered item by id. */
    public static Item item(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + id + " in a Modest Magic recipe");
        }
        return item;
    }
}
