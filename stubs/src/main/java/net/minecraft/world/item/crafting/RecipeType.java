// Stand-in for Minecraft's RecipeType: a kind of recipe, by id.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public final class RecipeType<T extends Recipe<?>> {
    private final ResourceLocation id;

    /** Host: a mod's recipe type. */
    public RecipeType(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
