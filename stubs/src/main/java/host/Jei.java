// Host: JEI's part, for the `jei` verb. Makes each @JeiPlugin class the loader found (of a loaded mod),
// hands it registrations that keep what they are given, lays each recipe out through its category's
// setRecipe into a recording layout, and prints the categories, their recipes' slots and catalysts.
package host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Runs the registration phases in order across the accepted plugins: each plugin's categories
 * first, then each plugin's recipes, then each plugin's catalysts. A plugin is accepted only when
 * its uid's namespace is a loaded mod. A plugin whose no-argument constructor fails is logged and
 * skipped. Recipes and catalysts are kept by their recipe type's uid, so a category prints only
 * what was added under its own type, in the order added. Recipes under a type that no category
 * declares are never printed. Each recipe is laid out into a fresh Layout, whose slot builders
 * append item ids to the slot's list as ingredients are added.
 */
public final class Jei {
    /** A drawable: a blank area of a size, or an item stack drawn 16x16. */
    public record Drawable(int width, int height, ItemStack stack) implements IDrawable {
        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }
    }

    public static final IGuiHelper GUI = new IGuiHelper() {
        @Override
        public IDrawable createBlankDrawable(int width, int height) {
            return new Drawable(width, height, ItemStack.f_41583_);
        }

        @Override
        public IDrawable createDrawableItemStack(ItemStack stack) {
            return new Drawable(16, 16, stack);
        }
    };

    /** One laid-out slot: its role, its top-left corner and the ids of the items it shows. */
    public record Slot(RecipeIngredientRole role, int x, int y, List<String> items) {
        @Override
        public String toString() {
            return role + " at " + x + "," + y + ": " + String.join(", ", items);
        }
    }

    /** A layout builder that records the slots a category places. */
    public static final class Layout implements IRecipeLayoutBuilder {
        private final List<Slot> slots = new ArrayList<>();

        public List<Slot> slots() {
            return slots;
        }

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            List<String> items = new ArrayList<>();
            slots.add(new Slot(role, x, y, items));
            return new IRecipeSlotBuilder() {
                @Override
                public IRecipeSlotBuilder addItemStack(ItemStack stack) {
                    items.add(id(stack));
                    return this;
                }

                @Override
                public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
                    ingredient.items().forEach(this::addItemStack);
                    return this;
                }

                @Override
                public <I> IRecipeSlotBuilder addIngredients(IIngredientType<I> type, List<I> ingredients) {
                    ingredients.forEach(i -> items.add(i instanceof ItemStack s ? id(s) : String.valueOf(i)));
                    return this;
                }
            };
        }
    }

    private static final IFocusGroup NO_FOCUS = new IFocusGroup() {
    };

    private final List<IRecipeCategory<?>> categories = new ArrayList<>();
    private final Map<ResourceLocation, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<ResourceLocation, List<ItemStack>> catalysts = new LinkedHashMap<>();

    private Jei() {
    }

    /** The `jei` verb: the plugins registered, then every category printed. */
    public static void print() {
        if (!ModList.get().isLoaded("jei")) {
            Console.log("[host] JEI is not installed");
            return;
        }
        Jei jei = new Jei();
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> c : ModLoader.jeiPlugins()) {
            try {
                IModPlugin plugin = (IModPlugin) c.getDeclaredConstructor().newInstance();
                if (ModList.get().isLoaded(plugin.getPluginUid().m_135827_())) {
                    plugins.add(plugin);
                    Console.log("[jei] plugin " + plugin.getPluginUid());
                }
            } catch (ReflectiveOperationException e) {
                Console.log("[jei] plugin " + c.getName() + " could not be made: " + e);
            }
        }
        plugins.forEach(p -> jei.call(p, "registerCategories", () -> p.registerCategories(jei.categoryRegistration())));
        plugins.forEach(p -> jei.call(p, "registerRecipes", () -> p.registerRecipes(jei.recipeRegistration())));
        plugins.forEach(p -> jei.call(p, "registerRecipeCatalysts", () -> p.registerRecipeCatalysts(jei.catalystRegistration())));
        jei.categories.forEach(jei::printCategory);
    }

    /** As JEI does, an error from a plugin is reported and the other plugins go on. */
    private void call(IModPlugin plugin, String step, Runnable run) {
        try {
            run.run();
        } catch (RuntimeException e) {
            Console.log("[jei] plugin " + plugin.getPluginUid() + " failed in " + step + ": " + e);
        }
    }

    private IRecipeCategoryRegistration categoryRegistration() {
        IJeiHelpers helpers = () -> GUI;
        return new IRecipeCategoryRegistration() {
            @Override
            public IJeiHelpers getJeiHelpers() {
                return helpers;
            }

            @Override
            public void addRecipeCategories(IRecipeCategory<?>... added) {
                categories.addAll(List.of(added));
            }
        };
    }

    private IRecipeRegistration recipeRegistration() {
        return new IRecipeRegistration() {
            @Override
            public <T> void addRecipes(RecipeType<T> type, List<T> added) {
                recipes.computeIfAbsent(type.getUid(), k -> new ArrayList<>()).addAll(added);
            }
        };
    }

    private IRecipeCatalystRegistration catalystRegistration() {
        return (stack, type) -> catalysts.computeIfAbsent(type.getUid(), k -> new ArrayList<>()).add(stack);
    }

    private void printCategory(IRecipeCategory<?> category) {
        ResourceLocation uid = category.getRecipeType().getUid();
        List<Object> list = recipes.getOrDefault(uid, List.of());
        IDrawable bg = category.getBackground();
        String icon = category.getIcon() instanceof Drawable d && !d.stack().m_41619_() ? id(d.stack()) : "none";
        Console.log("[jei] category " + category.getTitle().getString() + " (" + uid + ") " + bg.getWidth() + "x"
                + bg.getHeight() + ", icon " + icon + ": " + list.size() + (list.size() == 1 ? " recipe" : " recipes"));
        for (int i = 0; i < list.size(); i++) {
            Console.log("[jei]   recipe " + (i + 1));
            layout(category, list.get(i)).slots().forEach(slot -> Console.log("[jei]     " + slot));
        }
        List<String> ids = catalysts.getOrDefault(uid, List.of()).stream().map(Jei::id).toList();
        Console.log("[jei]   catalysts: " + (ids.isEmpty() ? "none" : String.join(", ", ids)));
    }

    /** A recipe laid out by its category. */
    @SuppressWarnings("unchecked")
    public static <T> Layout layout(IRecipeCategory<T> category, Object recipe) {
        Layout layout = new Layout();
        category.setRecipe(layout, (T) recipe, NO_FOCUS);
        return layout;
    }

    private static String id(ItemStack stack) {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }
}
