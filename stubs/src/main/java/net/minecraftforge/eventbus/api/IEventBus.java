// Stand-in for Forge's IEventBus: register handlers and post events.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** An instance registers its non-static @SubscribeEvent methods; a Class registers its static ones. */
    void register(Object target);

    /** Event type taken from the listener itself (found on the first mismatching post for lambdas). */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
                                       Consumer<T> consumer);

    /** Runs the matching listeners; returns whether the event ended canceled. */
    boolean post(Event event);
}
