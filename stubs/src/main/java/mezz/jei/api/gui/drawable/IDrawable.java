// Stand-in for JEI's IDrawable: a category's background or icon, with its size.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
    int getWidth();

    int getHeight();
}
