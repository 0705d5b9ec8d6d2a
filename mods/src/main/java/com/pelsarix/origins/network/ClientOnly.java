package com.pelsarix.origins.network;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Safe way for common code to reference client classes. The client handler is
 * resolved by string at runtime, and only on actual clients — so the JVM
 * verifier never has to link client-only classes on the server.
 */
public final class ClientOnly {
    private ClientOnly() {}

    public static void run(String className, String method, Class<?>[] types, Object... args) {
        // Returns silently on a dedicated server, so handlers run only where client classes exist.
        if (FMLEnvironment.dist != Dist.CLIENT) return;
        try {
            // The handler is looked up by name and called as a static method, so class, method
            // name and parameter types must match it exactly.
            Class.forName(className).getMethod(method, types).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("World Terra client handler failed: " + className + "." + method, e);
        }
    }
}
