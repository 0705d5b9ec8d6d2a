// Stand-in for JEI's IRecipeCatalystRegistration: takes the items that craft a recipe type.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.world.item.ItemStack;

public interface IRecipeCatalystRegistration {
    void addRecipeCatalyst(ItemStack stack, RecipeType<?> type);
}
