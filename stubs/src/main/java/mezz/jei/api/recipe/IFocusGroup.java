// Stand-in for JEI's IFocusGroup: what the player looked up; the host lays recipes out with no focus.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
