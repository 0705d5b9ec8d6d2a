// Stand-in for Minecraft's EntityDataSerializer: how a synced value is copied to the other side.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public record EntityDataSerializer<T>(String name, UnaryOperator<T> copier) {
    /** copy */
    public T m_7020_(T value) {
        return copier.apply(value);
    }
}
