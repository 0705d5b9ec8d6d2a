// Stand-in for Modest Magic's ModRecipes: its two recipe types, and (for the host) its recipes read
// from data/modestmagic/recipes/*.json on the classpath by each type's serializer.
package com.baisylia.modestmagic.recipe;

import com.baisylia.modestmagic.recipe.custom.InfusingRecipe;
import com.baisylia.modestmagic.recipe.custom.SummoningRecipe;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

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

    private ModRecipes() {
    }

    /** Host: every recipe file, in name order, added to the manager under the type its "type" names. */
    public static void read(RecipeManager manager) {
        for (JsonObject json : files()) {
            String type = json.get("type").getAsString();
            switch (type) {
                case "modestmagic:infusing" -> manager.add(INFUSING, InfusingRecipe.Serializer.fromJson(json));
                case "modestmagic:summoning" -> manager.add(SUMMONING, SummoningRecipe.Serializer.fromJson(json));
                default -> throw new IllegalArgumentException("Unknown Modest Magic recipe type " + type);
            }
        }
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

    private static List<JsonObject> files() {
        URL dir = ModRecipes.class.getClassLoader().getResource("data/modestmagic/recipes");
        if (dir == null) {
            return List.of();
        }
        try {
            URI uri = dir.toURI();
            FileSystem opened = null;
            if ("jar".equals(uri.getScheme())) {
                try {
                    opened = FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    // open elsewhere: Path.of finds it
                }
            }
            try (FileSystem jar = opened; Stream<Path> paths = Files.list(Path.of(uri))) {
                List<JsonObject> out = new ArrayList<>();
                for (Path p : paths.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                    try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                        out.add(JsonParser.parseReader(r).getAsJsonObject());
                    }
                }
                return out;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
