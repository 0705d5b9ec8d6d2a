// Stand-in for Minecraft's Mth: the float maths helpers the mods call.
package net.minecraft.util;

public final class Mth {
    /** sin */
    public static float m_14031_(float radians) {
        // Exact Math.sin, unlike Minecraft's table lookup, so values may differ slightly.
        return (float) Math.sin(radians);
    }

    /** cos */
    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }

    /** atan2(y, x) */
    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** clamp(float) */
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(int) */
    public static int m_14045_(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    /** lerp(delta, start, end) */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** rotLerp: lerp between angles in degrees, the short way round the ±180 wrap. */
    public static float m_14189_(float delta, float start, float end) {
        return start + delta * wrapDegrees(end - start);
    }

    /** An angle in degrees brought into [-180, 180). */
    private static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) {
            d -= 360.0F;
        }
        if (d < -180.0F) {
            d += 360.0F;
        }
        return d;
    }
}
