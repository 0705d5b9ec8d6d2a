// Stand-in for Minecraft's MutableComponent: a component with a style and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.locale.Language;

/**
 * Each contents() call resolves a translation key afresh, and component arguments become plain
 * strings, losing their styles; in Minecraft, translation arguments stay components.
 */
public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String contents() {
        if (key == null) {
            return literal;
        }
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        return Language.getInstance().format(key, shown);
    }

    @Override
    public Style m_7383_() {
        return style;
    }

    @Override
    public List<Component> m_7360_() {
        return siblings;
    }

    /** setStyle */
    public MutableComponent m_6270_(Style s) {
        this.style = s;
        return this;
    }

    /** withStyle(UnaryOperator) */
    public MutableComponent m_130938_(UnaryOperator<Style> op) {
        return m_6270_(op.apply(style));
    }

    /** append(Component) */
    public MutableComponent m_7220_(Component c) {
        siblings.add(c);
        return this;
    }

    @Override
    public String toString() {
        return getString();
    }
}
