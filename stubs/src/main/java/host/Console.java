// Host: the start's output. Every line goes to standard output and to the listeners (tests read them).
package host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public final class Console {
    private static final List<Consumer<String>> LISTENERS = new CopyOnWriteArrayList<>();

    public static void log(String line) {
        System.out.println(line);
        System.out.flush();
        LISTENERS.forEach(l -> l.accept(line));
    }

    /** A chat, action-bar or feedback line: "[chat] text"; failures are marked red as the game colours them. */
    public static void chat(String kind, Component message) {
        log("[" + kind + "] " + message.getString());
    }

    /** A component's text with its styles: "text (style)", or per part when the parts differ. */
    public static String styled(Component c) {
        java.util.List<Component> parts = new java.util.ArrayList<>();
        if (!c.contents().isEmpty()) {
            parts.add(c);
        }
        parts.addAll(c.m_7360_());
        java.util.Set<String> styles = new java.util.LinkedHashSet<>();
        parts.forEach(p -> styles.add(p.m_7383_().toString()));
        if (styles.size() <= 1) {
            String style = styles.isEmpty() ? c.m_7383_().toString() : styles.iterator().next();
            return c.getString() + (style.isEmpty() ? "" : " (" + style + ")");
        }
        StringBuilder sb = new StringBuilder(c.getString()).append(" [");
        for (int i = 0; i < parts.size(); i++) {
            sb.append(i == 0 ? "" : " | ").append(parts.get(i).getString()).append(' ').append(parts.get(i).m_7383_());
        }
        return sb.append("]").toString();
    }

    public static void failure(Component message) {
        log("[chat] (red) " + message.getString());
    }

    public static void listen(Consumer<String> listener) {
        LISTENERS.add(listener);
    }

    public static void unlisten(Consumer<String> listener) {
        LISTENERS.remove(listener);
    }
}
