// Stand-in for Forge's EventPriority: listener order, HIGHEST runs first.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    /**
     * Forge also has LOW, between NORMAL and LOWEST.
     */
    HIGHEST, HIGH, NORMAL, LOWEST
}
