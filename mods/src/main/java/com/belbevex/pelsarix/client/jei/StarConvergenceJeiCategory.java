/*
 * Lays out the single Star Convergence display entry for JEI on a blank 150 by 72 panel. The nine
 * star items form a three-by-three grid on the left, and the Unstable Orb is the output on the
 * right. Slot positions come from each id's index in StarConvergenceRecipe.STAR_IDS, so reordering
 * that array moves stars within the grid.
 */
package com.belbevex.pelsarix.client.jei;

import com.belbevex.pelsarix.registry.ModItems;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class StarConvergenceJeiCategory implements IRecipeCategory<StarConvergenceRecipe> {

    private static final int WIDTH = 150;
    private static final int HEIGHT = 72;

    private final IDrawable background;
    private final IDrawable icon;

    public StarConvergenceJeiCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModItems.UNSTABLE_ORB.get()));
    }

    @Override
    public RecipeType<StarConvergenceRecipe> getRecipeType() {
        return PelsaRixJeiPlugin.STAR_CONVERGENCE;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("jei.pelsarix.star_convergence");
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, StarConvergenceRecipe recipe, IFocusGroup focuses) {
        // 3x3 grid of stars on the left side.
        for (int i = 0; i < StarConvergenceRecipe.STAR_IDS.length; i++) {
            // Index i maps row-major to cells 20 pixels apart, starting from (10, 10). For
            // example, i = 4 gives column 1, row 1 at (30, 30), and i = 8 gives (50, 50).
            int col = i % 3;
            int row = i / 3;
            int x = 10 + col * 20;
            int y = 10 + row * 20;

            String id = StarConvergenceRecipe.STAR_IDS[i];
            ItemStack stack = item(id);
            // A star whose id does not resolve leaves its cell blank rather than shifting later
            // stars into it.
            if (!stack.m_41619_()) {
                builder.addSlot(RecipeIngredientRole.INPUT, x, y)
                        .addItemStack(stack);
            }
        }

        // Output — Unstable Orb.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 110, 28)
                .addItemStack(new ItemStack(ModItems.UNSTABLE_ORB.get()));
    }

    /**
     * Returns ItemStack.f_41583_ for an unregistered id or any thrown error, so setRecipe never
     * throws over a missing star.
     */
    private static ItemStack item(String id) {
        try {
            ResourceLocation rl = new ResourceLocation(id);
            if (!ForgeRegistries.ITEMS.containsKey(rl)) return ItemStack.f_41583_;
            return new ItemStack(ForgeRegistries.ITEMS.getValue(rl));
        } catch (Throwable t) {
            return ItemStack.f_41583_;
        }
    }
}
