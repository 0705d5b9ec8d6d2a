package com.pelsarix.origins.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModList;

/**
 * Soft coupling to the worldfall mod. Calls only through reflection and is a no-op when the mod is absent.
 * <p>
 * We invoke {@code WorldFallAPI.onOriginSelected(player)} after an origin is selected, and expose
 * {@link #isClientSequenceActive} to read WorldFall's client sequence state.
 */
public final class WorldFallCompat {

    private WorldFallCompat() {}

    public static boolean isLoaded() {
        // Not cached; every call queries the mod list.
        return ModList.get().isLoaded("worldfall");
    }

    /**
     * Notifies WorldFall that a player has selected their origin. Reflective and no-op without the API.
     */
    public static void notifyOriginSelected(ServerPlayer player) {
        if (player == null || !isLoaded()) {
            return;
        }
        try {
            Class<?> api = Class.forName("com.crispur.worldfall.WorldFallAPI");
            // Failure of any kind, including a missing class or method, is ignored.
            api.getMethod("onOriginSelected", ServerPlayer.class)
                    .invoke(null, player);
        } catch (Throwable ignored) {
        }
    }

    /**
     * True while a WorldFall sequence is active on the client.
     * <p>
     * Reads the static {@code WorldFallClientState}: a no-arg {@code isActive()} when present,
     * otherwise the {@code active} field. Reflective throughout; false on any failure.
     */
    @OnlyIn(Dist.CLIENT)
    public static boolean isClientSequenceActive() {
        if (!isLoaded()) {
            return false;
        }
        try {
            Class<?> clazz = Class.forName("com.crispur.worldfall.WorldFallClientState");
            // Preferred: no-arg isActive().
            try {
                Method method = clazz.getMethod("isActive");
                Object result = method.invoke(null);
                // A non-Boolean result does not return here; it falls through to the field read.
                if (result instanceof Boolean b) {
                    return b;
                }
            } catch (NoSuchMethodException ignored) {
            }
            // Fallback: static "active" boolean flag.
            Field field = clazz.getDeclaredField("active");
            field.setAccessible(true);
            return field.getBoolean(null);
        } catch (Throwable ignored) {
            return false;
        }
    }
}
