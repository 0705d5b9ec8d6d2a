// Stand-in for Minecraft's TicketType: a kind of chunk ticket, with how many ticks its tickets last
// (0: until removed).
package net.minecraft.server.level;

import java.util.Comparator;

public final class TicketType<T> {
    private final String name;
    private final long timeout;

    private TicketType(String name, long timeout) {
        this.name = name;
        this.timeout = timeout;
    }

    /** create(name, comparator, lifespan in ticks) */
    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int lifespan) {
        // The comparator is ignored here; Minecraft's TicketType keeps it.
        return new TicketType<>(name, lifespan);
    }

    /** Host: ticks a ticket of this type lasts (0: no expiry). */
    public long timeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return name;
    }
}
