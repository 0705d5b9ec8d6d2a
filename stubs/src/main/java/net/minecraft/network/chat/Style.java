// Stand-in for Minecraft's Style: colour and the bold/italic/obfuscated flags of a text.
package net.minecraft.network.chat;

/**
 * Holds only colour and three flags, and nothing here sets bold; Minecraft's Style also carries
 * underline, strikethrough, click and hover events, insertion and font.
 */
public final class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, false, false, false);

    private final TextColor color;
    private final boolean bold;
    private final boolean italic;
    private final boolean obfuscated;

    private Style(TextColor color, boolean bold, boolean italic, boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.obfuscated = obfuscated;
    }

    /** withColor */
    public Style m_131148_(TextColor c) {
        return new Style(c, bold, italic, obfuscated);
    }

    /** withColor(int rgb) */
    public Style m_178520_(int rgb) {
        return m_131148_(TextColor.m_131266_(rgb));
    }

    /** withItalic */
    public Style m_131155_(Boolean i) {
        // A null argument throws NullPointerException here when it is unboxed into the primitive
        // field, whereas Minecraft takes null to mean the flag is inherited.
        return new Style(color, bold, i, obfuscated);
    }

    /** withObfuscated */
    public Style m_178524_(Boolean o) {
        return new Style(color, bold, italic, o);
    }

    /** getColor */
    public TextColor m_131135_() {
        return color;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (color != null) sb.append(color);
        if (bold) sb.append(" bold");
        if (italic) sb.append(" italic");
        if (obfuscated) sb.append(" obfuscated");
        return sb.toString().trim();
    }
}
