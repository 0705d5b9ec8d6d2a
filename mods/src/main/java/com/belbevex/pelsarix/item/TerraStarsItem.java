package com.belbevex.pelsarix.item;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The item name is drawn as an animated gradient that cycles through the colors of the nine stars.
 */
public class TerraStarsItem extends Item {

    // Une couleur par étoile
    public static final int[] STAR_COLORS = {
            0xC8C8C6, // Celestial
            0xB4543C, // Earthen
            0x8A28C4, // Arcane
            0x4A8EE8, // Astral
            0x2AB02E, // Verdant
            0xF08820, // Infernal
            0xF098F0, // Ethereal
            0xD03050, // Ruinous
            0xE8D050  // Radiant
    };

    /**
     * With nine colors, one full rainbow cycle lasts 9 × 1000 = 9000 ms.
     */
    private static final int SEGMENT_MS = 1000; // vitesse rainbow (1s par couleur)

    public TerraStarsItem(Properties props) {
        super(props);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        String base = Component.m_237115_(this.m_5671_(stack)).getString();
        // Falls back to a fixed label when translation yields nothing, so the loop always has
        // characters to color.
        if (base == null || base.isEmpty()) base = "Terra Stars";
        return rainbowName(base);
    }

    /**
     * Rainbow animé qui "respire" :
     * - Arc-en-ciel fluide basé sur le temps
     * - Interpolation douce entre couleurs (smoothstep)
     * - Légère pulsation de luminosité (subtile)
     */
    public static MutableComponent rainbowName(String text) {
        MutableComponent out = Component.m_237119_();

        final int n = STAR_COLORS.length;
        final long now = System.currentTimeMillis();

        final double speed = 1.0;     // vitesse rainbow
        final double spread = 1.5;    // étalement du dégradé
        final double pulseStrength = 0.06; // 6% max (très subtil)

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);

            // The time part moves through 0..9 over a cycle; the index part spreads the gradient
            // across 1.5 colors from first to last character. For an 11-char name, char 10 is 1.5
            // colors ahead of char 0.
            double pos = (now % (n * SEGMENT_MS)) / (double) SEGMENT_MS * speed
                    + (i / Math.max(1.0, text.length() - 1.0)) * spread;

            int i0 = (int) Math.floor(pos);
            // A double modulo keeps the index in 0..n-1 even if pos ever goes negative.
            int idx0 = ((i0 % n) + n) % n;
            int idx1 = (idx0 + 1) % n;

            float t = (float) (pos - Math.floor(pos));
            // Smoothstep keeps t in 0..1 but flattens both ends, e.g. t = 0.25 becomes 0.15625.
            t = t * t * (3f - 2f * t); // smoothstep (transition plus douce)

            int base = StarItem.lerpRgb(STAR_COLORS[idx0], STAR_COLORS[idx1], t);

            // pulsation très légère vers une version plus lumineuse
            float s = (float) (0.94 + pulseStrength * Math.sin((now / 700.0) + i * 0.35));
            int color = StarItem.lerpRgb(base, StarItem.brighten(base, 1.10f), s);

            // Each character gets its own component, so the cost grows with name length on every
            // render.
            out.m_7220_(Component.m_237113_(String.valueOf(ch))
                    .m_6270_(Style.f_131099_.m_178520_(color)));
        }
        return out;
    }
}
