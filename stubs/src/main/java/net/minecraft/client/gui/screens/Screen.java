// Stand-in for Minecraft's Screen: a GUI screen with a title, sized to the scaled window when it is
// opened; Escape closes it unless it says otherwise. It has no widgets (the mods' screens draw and
// hit-test their own).
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Screen {
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Host: the screen's title. */
    public Component title() {
        return f_96539_;
    }

    /** Host: the screen is opened (or resized) at the scaled window size. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    /** init */
    protected void m_7856_() {
    }

    /** tick */
    public void m_86600_() {
    }

    /** render */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** renderBackground: the world darkened behind the screen, or a plain dirt-brown backdrop. */
    public void m_280273_(GuiGraphics graphics) {
        // Over a world Minecraft fills a gradient from #C0101010 to #D0101010 and otherwise draws
        // the dirt texture; this stub fills one flat colour.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, f_96541_ != null && f_96541_.f_91073_ != null ? 0xC0101010 : 0xFF3B2A1E);
    }

    /** keyPressed: Escape closes the screen when it allows. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** mouseClicked: nothing here to click. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** shouldCloseOnEsc */
    public boolean m_6913_() {
        return true;
    }

    /** onClose */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }
}
