package com.belbevex.pelsarix.item;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Item décoratif : 2 couleurs (base + glow) + pulsation lente,
 * et nom qui pulse entre la base et le glow.
 */
public class StarItem extends Item {

    private final int colorBase;  // 0xRRGGBB
    private final int colorGlow;  // 0xRRGGBB
    private final int pulseMs;    // durée d’un cycle complet

    public StarItem(Properties props, int colorBase, int pulseMs) {
        super(props);
        this.colorBase = colorBase;
        // The glow is the base scaled by 1.14 per channel and clamped, e.g. 0x4A8EE8 gives
        // 0x54A2FF (blue clipped at 255).
        this.colorGlow = brighten(colorBase, 1.14f); // glow 14% plus lumineux
        // The period is floored at 1800 ms, so a caller asking for 1000 ms still gets a 1.8 s
        // cycle.
        this.pulseMs = Math.max(1800, pulseMs);      // jamais plus rapide que ~1.8s
    }

    public StarItem(Properties props, int colorBase) {
        this(props, colorBase, 2800); // défaut : 2.8s (lent)
    }

    /**
     * Le nom de l’item pulse entre la couleur de base et le glow.
     */
    @Override
    public Component m_7626_(ItemStack stack) {
        // The color is recomputed from the wall clock on each call, so the name only animates if
        // it is queried repeatedly.
        int nameColor = pulseColor(colorBase, colorGlow, pulseMs, 0); // sans décalage de phase
        return Component.m_237115_(this.m_5671_(stack))
                .m_6270_(Style.f_131099_.m_178520_(nameColor));
    }

    /** Expose la couleur de base. */
    public int getBaseColor() {
        return colorBase;
    }

    // ---------- helpers couleur ----------

    /** Pulsation très douce entre une couleur de base et une couleur glow. */
    public static int pulseColor(int base, int glow, int periodMs, int phaseOffsetMs) {
        long t = System.currentTimeMillis() + phaseOffsetMs;
        // With the default 2800 ms period, t = 1400 ms past a cycle boundary gives k = 0.5.
        double k = (double) (t % periodMs) / periodMs; // [0..1)
        double s = 0.5 + 0.5 * Math.sin(2.0 * Math.PI * k);      // [0..1]
        // base = intensité 0.9, amplitude = 0.1 → variation 0.90..1.00
        float intensity = (float) (0.9 + 0.1 * s);
        // The intensity stays within 0.90..1.00, so the name is never the pure base color; it
        // stays at least 90% of the way to the glow.
        return lerpRgb(base, glow, intensity);
    }

    /** Interpolation linéaire entre deux couleurs 0xRRGGBB. */
    public static int lerpRgb(int a, int b, float t) {
        // Out-of-range factors are clamped so callers may pass values slightly beyond 0..1 without
        // overflowing a channel.
        if (t < 0f) t = 0f;
        if (t > 1f) t = 1f;
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        int r = Math.round(ar + (br - ar) * t);
        int g = Math.round(ag + (bg - ag) * t);
        int bl = Math.round(ab + (bb - ab) * t);
        // Only the low 24 bits are set; the alpha byte is always zero.
        return (r << 16) | (g << 8) | bl;
    }

    /** Éclaircit une couleur (factor > 1 = plus clair). */
    public static int brighten(int color, float factor) {
        int r = Math.round(((color >> 16) & 0xFF) * factor);
        int g = Math.round(((color >> 8) & 0xFF) * factor);
        int b = Math.round((color & 0xFF) * factor);
        return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    /** Assombrit une couleur (factor < 1 = plus sombre). */
    public static int darken(int color, float factor) {
        int r = Math.round(((color >> 16) & 0xFF) * factor);
        int g = Math.round(((color >> 8) & 0xFF) * factor);
        int b = Math.round((color & 0xFF) * factor);
        return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    /**
     * Keeps each channel in 0..255 so a scaled value cannot spill into the neighbouring channel
     * when shifted.
     */
    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
