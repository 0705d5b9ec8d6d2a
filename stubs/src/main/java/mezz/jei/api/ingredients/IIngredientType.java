// Stand-in for JEI's IIngredientType: names a kind of ingredient (VanillaTypes.ITEM_STACK).
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
}
