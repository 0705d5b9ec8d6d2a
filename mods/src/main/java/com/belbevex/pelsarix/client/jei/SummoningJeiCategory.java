/*
 * Lays out one Modest Magic summoning recipe for JEI on a blank 150 by 80 panel. The base
 * ingredient sits in the middle, each infusion sits on a ring around it and the altar is shown as
 * catalyst on the right. There is no output slot; the catalyst takes the spot at (118, 28) that
 * the infusing layout gives to its results.
 */
package com.belbevex.pelsarix.client.jei;

import com.baisylia.modestmagic.recipe.custom.SummoningRecipe;

import java.util.List;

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
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

public class SummoningJeiCategory implements IRecipeCategory<SummoningRecipe> {

    private static final int WIDTH = 150;
    private static final int HEIGHT = 80;

    private final IDrawable background;
    private final IDrawable icon;

    public SummoningJeiCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
        ItemStack iconStack = item("modestmagic:altar");
        // Uses the vanilla nether star as icon when m_41619_ reports true for the altar lookup.
        if (iconStack.m_41619_()) iconStack = item("minecraft:nether_star");
        this.icon = guiHelper.createDrawableItemStack(iconStack);
    }

    @Override
    public RecipeType<SummoningRecipe> getRecipeType() {
        return PelsaRixJeiPlugin.SUMMONING;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("jei.pelsarix.modestmagic.summoning");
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
    public void setRecipe(IRecipeLayoutBuilder builder, SummoningRecipe recipe, IFocusGroup focuses) {
        int centerX = 40;
        int centerY = 36;
        int radius = 26;

        // Base in centre.
        builder.addSlot(RecipeIngredientRole.INPUT, centerX - 8, centerY - 8)
                .addIngredients(recipe.getBase());

        // Infusions arranged in a circle so the recipe reads as "what orbits the base".
        List<Ingredient> infusions = recipe.m_7527_();
        // The ring matches the infusing layout. With three infusions, i = 0 sits straight above
        // the base at (32, 2), i = 1 at angle π/6 lands at (55, 41) and i = 2 at (9, 41). The max
        // only guards the divisor, because an empty list never enters the loop.
        int count = Math.max(1, infusions.size());
        for (int i = 0; i < infusions.size(); i++) {
            double angle = (2.0 * Math.PI * i) / count - Math.PI / 2.0;
            int sx = centerX + (int) Math.round(Math.cos(angle) * radius) - 8;
            int sy = centerY + (int) Math.round(Math.sin(angle) * radius) - 8;
            builder.addSlot(RecipeIngredientRole.INPUT, sx, sy)
                    .addIngredients(infusions.get(i));
        }

        ItemStack altar = item("modestmagic:altar");
        // No catalyst slot is added when the altar id does not resolve.
        if (!altar.m_41619_()) {
            builder.addSlot(RecipeIngredientRole.CATALYST, WIDTH - 32, centerY - 8)
                    .addItemStack(altar);
        }
    }

    /**
     * Returns ItemStack.f_41583_ for an unregistered id or any thrown error instead of letting it
     * propagate.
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
