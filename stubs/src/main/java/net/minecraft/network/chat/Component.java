// Stand-in for Minecraft's Component: chat text, literal or translated through the en_us lang files.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;

public interface Component extends Message, FormattedText {
    Style m_7383_();

    List<Component> m_7360_();

    /** The own text of this component, without siblings. */
    String contents();

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(contents());
        for (Component c : m_7360_()) {
            sb.append(c.getString());
        }
        return sb.toString();
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
