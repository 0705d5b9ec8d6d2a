// Stand-in for Minecraft's Font: a fixed-width font (6 px a character, 9 px a line) that measures
// text and word-wraps it into lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;

    /** lineHeight */
    public final int f_92710_ = 9;

    /** width(String): formatting codes (§x) take no room. */
    public int m_92895_(String text) {
        // Every character counts 6 px here, unlike Minecraft's proportional font.
        return text == null ? 0 : text.replaceAll("§.", "").length() * CHAR_WIDTH;
    }

    /** width(FormattedCharSequence) */
    public int m_92724_(FormattedCharSequence text) {
        return m_92895_(text.text());
    }

    /** split: word-wraps to lines no wider than maxWidth (a longer word is broken). */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        int max = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                while (word.length() > max) {
                    if (!line.isEmpty()) {
                        add(lines, line);
                    }
                    lines.add(seq(word.substring(0, max)));
                    word = word.substring(max);
                }
                if (!line.isEmpty() && line.length() + 1 + word.length() > max) {
                    add(lines, line);
                }
                if (!line.isEmpty()) {
                    line.append(' ');
                }
                line.append(word);
            }
            add(lines, line);
        }
        return lines;
    }

    private static void add(List<FormattedCharSequence> lines, StringBuilder line) {
        lines.add(seq(line.toString()));
        line.setLength(0);
    }

    private static FormattedCharSequence seq(String s) {
        return () -> s;
    }
}
