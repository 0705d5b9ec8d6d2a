// Stand-in for Minecraft's GenericDirtMessageScreen: a backdrop with one centred message.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class GenericDirtMessageScreen extends Screen {
    public GenericDirtMessageScreen(Component message) {
        super(message);
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Fills a flat brown colour here, unlike Minecraft, which tiles the dirt texture.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF3B2A1E);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, f_96544_ / 2 - 4, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
