// Stand-in for Minecraft's GuiGraphics: draws nothing; records what is drawn (text with position,
// colour and shadow; fills and outlines with rectangle and colour; items) at the positions the
// current pose puts them, so the host can print a frame. Items also go through the ItemRenderer
// into the frame's buffers.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    /** One fill, or a run of fills one under the other with the same width (a gradient). */
    private static final class Fill {
        final float x1;
        final float x2;
        final float y1;
        float y2;
        final int color;
        int lastColor;
        int rows = 1;

        Fill(float x1, float y1, float x2, float y2, int color) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.color = color;
            this.lastColor = color;
        }

        @Override
        public String toString() {
            String rect = "(" + num(x1) + "," + num(y1) + ")-(" + num(x2) + "," + num(y2) + ")";
            return rows == 1 ? "fill " + rect + " " + hex(color)
                    : "fill " + rect + " gradient " + hex(color) + ".." + hex(lastColor) + " (" + rows + " rows)";
        }
    }

    private final Minecraft minecraft;
    private final MultiBufferSource buffers;
    private final PoseStack pose = new PoseStack();
    private final List<Object> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource buffers) {
        this.minecraft = minecraft;
        this.buffers = buffers;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** Host: what was drawn, in order, one line each. */
    public List<String> drawn() {
        return drawn.stream().map(Object::toString).toList();
    }

    /** fill: colours are ARGB; a fill with alpha 0 shows nothing and is not recorded. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        if ((color >>> 24) == 0) {
            return;
        }
        Vector3f a = at(Math.min(x1, x2), Math.min(y1, y2));
        Vector3f b = at(Math.max(x1, x2), Math.max(y1, y2));
        if (!drawn.isEmpty() && drawn.get(drawn.size() - 1) instanceof Fill last
                && last.x1 == a.x && last.x2 == b.x && last.y2 == a.y && b.y - a.y == (last.y2 - last.y1) / last.rows) {
            last.y2 = b.y;
            last.lastColor = color;
            last.rows++;
            return;
        }
        drawn.add(new Fill(a.x, a.y, b.x, b.y, color));
    }

    /** renderOutline: a one-pixel frame. */
    public void m_280637_(int x, int y, int width, int height, int color) {
        Vector3f a = at(x, y);
        Vector3f b = at(x + width, y + height);
        drawn.add("outline (" + num(a.x) + "," + num(a.y) + ")-(" + num(b.x) + "," + num(b.y) + ") " + hex(color));
    }

    /** drawString(String): returns the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector3f p = at(x, y);
        drawn.add("text \"" + text + "\" at (" + num(p.x) + "," + num(p.y) + ") " + hex(textColor(color)) + (shadow ? " shadow" : ""));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    /** drawString(FormattedCharSequence) */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    /** drawCenteredString(Component): centred on x, with shadow. */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    /** drawCenteredString(String) */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    /** renderItem: a 16x16 item icon at x, y. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) {
            return;
        }
        Vector3f p = at(x, y);
        float scale = pose.m_85850_().m_252922_().getScale(new Vector3f()).x;
        float alpha = RenderSystem.shaderColor()[3];
        drawn.add("item " + stack.m_41720_() + (stack.m_41613_() != 1 ? " x" + stack.m_41613_() : "")
                + " at (" + num(p.x) + "," + num(p.y) + ")" + (scale != 1.0F ? " scale " + num(scale) : "")
                + (alpha != 1.0F ? " alpha " + num(alpha) : ""));
        pose.m_85836_();
        pose.m_252880_(x + 8, y + 8, 150);
        pose.m_85841_(16.0F, -16.0F, 16.0F);
        minecraft.m_91291_().render(stack, ItemDisplayContext.GUI, pose, buffers, 0xF000F0, OverlayTexture.f_118083_);
        pose.m_85849_();
    }

    private Vector3f at(float x, float y) {
        return pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
    }

    /** Text colours with (almost) no alpha are drawn opaque, as the game does. */
    private static int textColor(int color) {
        return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
    }

    static String hex(int color) {
        return String.format(Locale.ROOT, "#%08X", color);
    }

    static String num(float f) {
        return f == Math.rint(f) ? Integer.toString((int) f) : String.format(Locale.ROOT, "%.1f", f);
    }
}
