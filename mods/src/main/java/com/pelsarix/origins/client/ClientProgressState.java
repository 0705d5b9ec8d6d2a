/*
 * Keeps the entry points that ClientNetworkHandlers calls for progress syncs, toasts and
 * level-ups, including both level-up overloads; every body is empty and apply accepts any object,
 * so the calls have no effect.
 */
package com.pelsarix.origins.client;

/** No-op progress state. */
public final class ClientProgressState {
    private ClientProgressState() {
    }

    public static void clear() {
    }

    public static void tick() {
    }

    public static void apply(Object ignored) {
    }

    public static void pushToast(String origin, String title, String detail, int amount) {
    }

    public static void pushLevelUp(String origin, int from, int to, String reward, boolean milestone) {
    }

    public static void pushLevelUp(String origin, int from, int to, String reward, boolean milestone,
                                   String actionTitle, String actionDetail) {
    }
}
