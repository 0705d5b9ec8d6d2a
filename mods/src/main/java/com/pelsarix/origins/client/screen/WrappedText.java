/*
 * Splits plain strings or components into lines no wider than a pixel width using the font's
 * m_92923_, then measures or draws those line lists either left-aligned or centred. A null text or
 * a non-positive width yields an empty list. height reports such a list as 0 and both draw methods
 * skip it, so callers can chain wrap, height and draw without their own checks.
 */
package com.pelsarix.origins.client.screen;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/**
 * Word-wraps text to fit a pixel width.
 */
public final class WrappedText {

    private WrappedText() {
    }

    public static List<FormattedCharSequence> wrap(Font font, String text, int maxWidth) {
        if (text == null || text.isEmpty() || maxWidth <= 0) {
            // Empty strings are rejected here as well, while the Component overload below only
            // rejects null.
            return Collections.emptyList();
        }
        FormattedText formatted = FormattedText.m_130775_(text);
        return font.m_92923_(formatted, Math.max(1, maxWidth));
    }

    public static List<FormattedCharSequence> wrap(Font font, Component text, int maxWidth) {
        if (text == null || maxWidth <= 0) {
            return Collections.emptyList();
        }
        return font.m_92923_(text, Math.max(1, maxWidth));
    }

    public static int height(Font font, List<FormattedCharSequence> lines, int lineGap) {
        if (lines == null || lines.isEmpty()) {
            return 0;
        }
        int n = lines.size();
        // Gaps fall only between lines, so 3 lines with an f_92710_ of 9 and a gap of 2 give 27 +
        // 4 = 31.
        return n * font.f_92710_ + Math.max(0, n - 1) * lineGap;
    }

    public static void drawLeft(GuiGraphics g, Font font, List<FormattedCharSequence> lines, int x, int y, int color, int lineGap) {
        if (lines == null || lines.isEmpty()) {
            return;
        }
        int cy = y;
        for (FormattedCharSequence line : lines) {
            g.m_280649_(font, line, x, cy, color, false);
            cy += font.f_92710_ + lineGap;
        }
    }

    public static void drawCentered(GuiGraphics g, Font font, List<FormattedCharSequence> lines, int centerX, int y, int color, int lineGap) {
        if (lines == null || lines.isEmpty()) {
            return;
        }
        int cy = y;
        for (FormattedCharSequence line : lines) {
            int w = font.m_92724_(line);
            // Integer halving rounds the offset down, so a 51-pixel line starts 25 pixels left of
            // centerX.
            g.m_280649_(font, line, centerX - w / 2, cy, color, false);
            cy += font.f_92710_ + lineGap;
        }
    }
}
