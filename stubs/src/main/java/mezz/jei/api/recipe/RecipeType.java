// Stand-in for JEI's RecipeType: a category's recipe kind, by uid.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public final class RecipeType<T> {
    private final ResourceLocation uid;

    private RecipeType(ResourceLocation uid) {
        this.uid = uid;
    }

    /**
     * Unlike JEI, recipeClass is dropped; JEI keeps it for getRecipeClass.
     */
    public static <T> RecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(new ResourceLocation(namespace, path));
    }

    public ResourceLocation getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return uid.toString();
    }
}
