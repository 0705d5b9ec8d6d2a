/*
 * Draws a centred panel showing the origin held in ClientOriginState. When that origin is present,
 * selectable and marked as selected, the panel shows its icon, name and role, then one row for
 * each entry from OriginBonuses.bonusLines. Otherwise a fixed-height panel shows a wrapped hint.
 * The panel height is computed from the bonus count before anything is drawn, so computeHeight
 * must stay in step with the vertical steps taken while drawing.
 */
package com.pelsarix.origins.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.pelsarix.origins.client.ClientOriginState;
import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.progression.OriginBonuses;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class ActiveOriginScreen extends Screen {

    private static final int PANEL_W = 280;
    private static final int PAD = 14;
    private static final int ROW_H = 14;
    private static final int ICON = 12;

    public ActiveOriginScreen() {
        super(Component.m_237115_("screen.pelsarix_origins.active"));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);

        PlayerOrigin origin = ClientOriginState.getOrigin();
        // All three checks must pass. A null origin, a non-selectable one or an unconfirmed
        // selection each fall back to the hint panel.
        boolean hasOrigin = origin != null && origin.isSelectable() && ClientOriginState.hasSelected();

        // 88 is a fixed height for the hint panel and does not grow with the number of wrapped
        // hint lines.
        int panelH = hasOrigin ? computeHeight(origin) : 88;
        int px = (f_96543_ - PANEL_W) / 2;
        int py = (f_96544_ - panelH) / 2;

        // The alpha byte is stripped so that drawPanel and the name text can add their own. Grey
        // is used when there is no origin.
        int accent = hasOrigin ? (origin.getAccentColor() & 0xFFFFFF) : 0x888888;
        drawPanel(g, px, py, PANEL_W, panelH, accent);

        int cx = px + PANEL_W / 2;
        int ty = py + PAD;

        String title = Component.m_237115_("screen.pelsarix_origins.active").getString();
        g.m_280056_(f_96547_, title, cx - f_96547_.m_92895_(title) / 2, ty, 0xE8C27A, false);
        ty += 14;

        if (!hasOrigin) {
            String hint = Component.m_237115_("screen.pelsarix_origins.no_origin_hint").getString();
            for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237113_(hint), PANEL_W - PAD * 2)) {
                g.m_280649_(f_96547_, line, px + PAD, ty, 0xA0A8B0, false);
                ty += 11;
            }
            super.m_88315_(g, mouseX, mouseY, partialTick);
            return;
        }

        ItemStack icon = origin.getIconStack();
        RenderSystem.enableBlend();
        g.m_280480_(icon, px + PAD, ty - 2);
        g.m_280056_(f_96547_, origin.getDisplayName(), px + PAD + ICON + 8, ty, accent | 0xFF000000, false);
        g.m_280056_(f_96547_, origin.getRole(), px + PAD + ICON + 8, ty + 10, 0x9AA3AE, false);
        ty += 26;

        g.m_280509_(px + PAD, ty, px + PANEL_W - PAD, ty + 1, 0x55C9A227);
        ty += 10;

        String bonusesHeader = Component.m_237115_("screen.pelsarix_origins.current_bonuses").getString();
        g.m_280056_(f_96547_, bonusesHeader, px + PAD, ty, 0xE8C27A, false);
        ty += 13;

        List<OriginBonuses.BonusLine> bonuses = OriginBonuses.bonusLines(origin);
        for (OriginBonuses.BonusLine line : bonuses) {
            // Draw the bonus icon shrunk to 75%, centred on the icon column
            float scale = 0.75f;
            PoseStack pose = g.m_280168_();
            pose.m_85836_();
            pose.m_252880_(px + PAD + (ICON / 2f), ty + 5f, 0);
            pose.m_85841_(scale, scale, 1f);
            // The item is drawn 16 pixels square from 0,0, so shifting by -8 after scaling puts
            // its centre, not its corner, on the translated point.
            pose.m_252880_(-8f, -8f, 0);
            g.m_280480_(line.icon(), 0, 0);
            pose.m_85849_();

            g.m_280056_(f_96547_, line.text(), px + PAD + ICON + 6, ty + 2, 0xE8EEF4, false);
            ty += ROW_H;
        }

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private int computeHeight(PlayerOrigin origin) {
        int lines = OriginBonuses.bonusLines(origin).size();
        // 77 is the offset from the panel top to the first bonus row: 14 padding, +14 for the
        // title, +26 for the icon row, +10 for the divider and +13 for the header. The trailing 14
        // + 4 is the bottom margin. For example, 3 bonus lines give 77 + 42 + 18 = 137.
        return 77 + lines * ROW_H + 14 + 4;
    }

    private static void drawPanel(GuiGraphics g, int x, int y, int w, int h, int accent) {
        // Layers go back to front: a translucent shadow offset by 3,4, three fills each inset one
        // pixel further, a thin accent stripe inset 4 pixels along the top, then m_280637_ over
        // the 2-pixel inset area.
        g.m_280509_(x + 3, y + 4, x + w + 3, y + h + 4, 0x59000000);
        g.m_280509_(x, y, x + w, y + h, 0xF0070A10);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, 0xF010161E);
        g.m_280509_(x + 2, y + 2, x + w - 2, y + h - 2, 0xF0161E28);
        g.m_280509_(x + 4, y + 1, x + w - 4, y + 2, 0xCC000000 | (accent & 0xFFFFFF));
        g.m_280637_(x + 2, y + 2, w - 4, h - 4, 0x668A7040);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A key matching f_92092_ calls m_7379_ and is consumed; any other key goes to the base
        // handler.
        if (f_96541_ != null && f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
