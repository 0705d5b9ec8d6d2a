/*
 * Registers three JEI recipe categories and fills them with recipes. Infusing and summoning
 * recipes are copied from the client's recipe manager, while Star Convergence gets one fixed
 * display entry. The RecipeType constants here are shared with the category classes, whose
 * getRecipeType returns them; this is how JEI pairs each recipe list with its layout. Item lookups
 * by id yield ItemStack.f_41583_ instead of failing, so a missing item only drops its catalyst.
 */
package com.belbevex.pelsarix.client.jei;

import com.baisylia.modestmagic.recipe.ModRecipes;
import com.baisylia.modestmagic.recipe.custom.InfusingRecipe;
import com.baisylia.modestmagic.recipe.custom.SummoningRecipe;
import com.belbevex.pelsarix.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * JEI plugin for World Terra. Registers two custom recipe categories sourced
 * directly from Modest Magic:
 *
 * <ul>
 *     <li>{@code modestmagic:infusing}  &mdash; base + infusion item(s), altar catalyst</li>
 *     <li>{@code modestmagic:summoning} &mdash; base + infusion item(s), altar catalyst</li>
 * </ul>
 *
 * Plus a hand-registered "Star Convergence" display recipe showing the nine
 * stars and the Unstable Orb.
 *
 * Recipes are read from the client's RecipeManager. If it is unavailable or
 * reading a recipe type fails, that category gets no recipes.
 */
@JeiPlugin
public class PelsaRixJeiPlugin implements IModPlugin {

    public static final ResourceLocation UID = new ResourceLocation("pelsarix", "jei_plugin");

    public static final RecipeType<InfusingRecipe> INFUSING =
            RecipeType.create("modestmagic", "infusing", InfusingRecipe.class);
    public static final RecipeType<SummoningRecipe> SUMMONING =
            RecipeType.create("modestmagic", "summoning", SummoningRecipe.class);
    /**
     * Typed with the marker class, so the only recipe JEI holds for this category is
     * StarConvergenceRecipe.INSTANCE.
     */
    public static final RecipeType<StarConvergenceRecipe> STAR_CONVERGENCE =
            RecipeType.create("pelsarix", "star_convergence", StarConvergenceRecipe.class);

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper gui = registration.getJeiHelpers().getGuiHelper();
        registration.addRecipeCategories(
                new InfusingJeiCategory(gui),
                new SummoningJeiCategory(gui),
                new StarConvergenceJeiCategory(gui));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // A null manager leaves both Modest Magic categories empty, but the Star Convergence entry
        // below is still registered.
        RecipeManager rm = clientRecipeManager();
        if (rm != null) {
            try {
                // Each type sits in its own try, so a failure reading infusing recipes does not
                // stop summoning recipes from loading. The collection is copied into a new
                // ArrayList before it goes to JEI.
                List<InfusingRecipe> infusing = new ArrayList<>(
                        rm.m_44013_(ModRecipes.INFUSING_TYPE.get()));
                registration.addRecipes(INFUSING, infusing);
            } catch (Throwable ignored) { }

            try {
                List<SummoningRecipe> summoning = new ArrayList<>(
                        rm.m_44013_(ModRecipes.SUMMONING_TYPE.get()));
                registration.addRecipes(SUMMONING, summoning);
            } catch (Throwable ignored) { }
        }
        // Register a single marker so players can look up the star ingredients.
        registration.addRecipes(STAR_CONVERGENCE, List.of(StarConvergenceRecipe.INSTANCE));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // The altar becomes a catalyst for both Modest Magic categories unless m_41619_ reports
        // true for its lookup.
        ItemStack altar = itemStack("modestmagic:altar");
        if (!altar.m_41619_()) {
            registration.addRecipeCatalyst(altar, INFUSING);
            registration.addRecipeCatalyst(altar, SUMMONING);
        }
        // Every star id that resolves becomes a catalyst for Star Convergence; unregistered ids
        // are skipped rather than failing.
        for (String id : StarConvergenceRecipe.STAR_IDS) {
            ItemStack star = itemStack(id);
            if (!star.m_41619_()) registration.addRecipeCatalyst(star, STAR_CONVERGENCE);
        }
        // The orb comes straight from ModItems rather than from an id lookup, so it is added
        // unconditionally.
        registration.addRecipeCatalyst(new ItemStack(ModItems.UNSTABLE_ORB.get()), STAR_CONVERGENCE);
    }

    /**
     * Takes the manager from f_91073_ when that is set, otherwise from the connection returned by
     * m_91403_. It returns null when neither exists.
     */
    private static RecipeManager clientRecipeManager() {
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc == null) return null;
            if (mc.f_91073_ != null) return mc.f_91073_.m_7465_();
            if (mc.m_91403_() == null) return null;
            return mc.m_91403_().m_105141_();
        } catch (Throwable ignored) {
            // Fallback: look up the connection and its recipe manager via reflection.
            try {
                // Reached only if the direct calls throw. It fetches the same connection and
                // manager by reflection on the method names m_91403_ and m_105141_. The pattern
                // match returns null for anything that is not a RecipeManager, and any further
                // failure also yields null.
                Minecraft mc = Minecraft.m_91087_();
                Object connection = mc.getClass().getMethod("m_91403_").invoke(mc);
                if (connection == null) return null;
                Object rm = connection.getClass().getMethod("m_105141_").invoke(connection);
                return (rm instanceof RecipeManager r) ? r : null;
            } catch (Throwable t) {
                return null;
            }
        }
    }

    /**
     * Same id-to-stack lookup the categories use: an unregistered id or any thrown error gives
     * ItemStack.f_41583_.
     */
    private static ItemStack itemStack(String id) {
        try {
            ResourceLocation rl = new ResourceLocation(id);
            if (!ForgeRegistries.ITEMS.containsKey(rl)) return ItemStack.f_41583_;
            return new ItemStack(ForgeRegistries.ITEMS.getValue(rl));
        } catch (Throwable t) {
            return ItemStack.f_41583_;
        }
    }
}
