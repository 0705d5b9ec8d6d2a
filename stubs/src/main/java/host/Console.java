// Host: the start's output. Every line goes to standard output and to the listeners (tests read them).
package host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public final class Console {
    private static final List<Consumer<String>> LISTENERS = new CopyOnWriteArrayList<>();

    private Console() {
    }

    public static void log(String line) {
        System.out.println(line);
        System.out.flush();
        LISTENERS.forEach(l -> l.accept(line));
    }

    /** A chat, action-bar or feedback line: "[chat] text"; failures are marked red as the game colours them. */
    public static void chat(String kind, Component message) {
        log("[" + kind + "] " + message.getString());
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
