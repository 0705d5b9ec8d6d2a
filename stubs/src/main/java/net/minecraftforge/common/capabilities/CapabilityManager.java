// Stand-in for Forge's CapabilityManager: hands out one Capability per type name, whether it is first
// asked for by a token or by registration.
package net.minecraftforge.common.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CapabilityManager {
    private static final Map<String, Capability<?>> CAPS = new ConcurrentHashMap<>();

    public static <T> Capability<T> get(CapabilityToken<T> token) {
        return of(token.getType());
    }

    @SuppressWarnings("unchecked")
    static <T> Capability<T> of(String typeName) {
        return (Capability<T>) CAPS.computeIfAbsent(typeName, Capability::new);
    }
}
