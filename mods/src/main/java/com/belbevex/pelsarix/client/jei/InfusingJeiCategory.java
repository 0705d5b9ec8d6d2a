/*
 * Lays out one Modest Magic infusing recipe for JEI on a blank 150 by 80 panel. The base
 * ingredient sits in the middle, each infusion sits on a ring around it, the results go on the
 * right and the altar is shown as catalyst below them. The plugin builds this category once. JEI
 * then calls setRecipe for each recipe, so the slots are rebuilt from that recipe every time.
 */
package com.belbevex.pelsarix.client.jei;

import com.baisylia.modestmagic.recipe.custom.InfusingRecipe;

import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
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

public class InfusingJeiCategory implements IRecipeCategory<InfusingRecipe> {

    private static final int WIDTH = 150;
    private static final int HEIGHT = 80;

    private final IDrawable background;
    private final IDrawable icon;

    public InfusingJeiCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
        ItemStack iconStack = item("modestmagic:altar");
        // Falls back to the vanilla nether star as icon when m_41619_ reports true for the altar
        // lookup.
        if (iconStack.m_41619_()) iconStack = item("minecraft:nether_star");
        this.icon = guiHelper.createDrawableItemStack(iconStack);
    }

    @Override
    public RecipeType<InfusingRecipe> getRecipeType() {
        return PelsaRixJeiPlugin.INFUSING;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("jei.pelsarix.modestmagic.infusing");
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
    public void setRecipe(IRecipeLayoutBuilder builder, InfusingRecipe recipe, IFocusGroup focuses) {
        int centerX = 40;
        int centerY = 36;
        int radius = 26;

        // Base input in the centre.
        builder.addSlot(RecipeIngredientRole.INPUT, centerX - 8, centerY - 8)
                .addIngredients(recipe.getBase());

        // Infusions arranged in a circle around the centre so the recipe reads
        // as "what sits around the base".
        List<Ingredient> infusions = recipe.m_7527_();
        // Slot i sits at angle 2πi/count, turned back a quarter turn so that index 0 is straight
        // above the centre. With four infusions, i = 0 lands at (32, 2) and i = 1 at (58, 28). The
        // max only keeps the divisor nonzero, because an empty list never enters the loop.
        int count = Math.max(1, infusions.size());
        for (int i = 0; i < infusions.size(); i++) {
            double angle = (2.0 * Math.PI * i) / count - Math.PI / 2.0;
            // Rounding before the cast keeps opposite points symmetric. The trailing -8 turns the
            // ring point into a top-left corner, so the 16-pixel item is centred on the ring.
            int sx = centerX + (int) Math.round(Math.cos(angle) * radius) - 8;
            int sy = centerY + (int) Math.round(Math.sin(angle) * radius) - 8;
            builder.addSlot(RecipeIngredientRole.INPUT, sx, sy)
                    .addIngredients(infusions.get(i));
        }

        // Output slot on the right, cycling through all results.
        List<ItemStack> results = recipe.getResults();
        // A null or empty result list adds no output slot. Otherwise a single slot at (118, 28)
        // cycles through every result stack.
        if (results != null && !results.isEmpty()) {
            builder.addSlot(RecipeIngredientRole.OUTPUT, WIDTH - 32, centerY - 8)
                    .addIngredients(VanillaTypes.ITEM_STACK, results);
        }

        ItemStack altar = item("modestmagic:altar");
        // The catalyst slot at (118, 56) appears only when the altar id resolves; otherwise the
        // recipe is shown without one.
        if (!altar.m_41619_()) {
            builder.addSlot(RecipeIngredientRole.CATALYST, WIDTH - 32, HEIGHT - 24)
                    .addItemStack(altar);
        }
    }

    /**
     * Looks an id up in the Forge item registry. It returns ItemStack.f_41583_ when the id is
     * unregistered or when parsing or lookup throws, so callers never see an exception.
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
