/*
 * Shows a picker for a player origin: cards laid out from the current f_96543_ and f_96544_, a
 * bonus preview panel below them, a confirm bar, and a yes/no modal whose Yes sends the choice to
 * the server. The overridden methods share state. m_88315_ recomputes hovered from the pointer on
 * every draw. m_86600_ then eases the open, panel, modal and per-card animations toward targets
 * taken from hovered and focused. m_6375_ moves focused and confirming from a card click to the
 * confirm bar and then through the modal. Once commitSelection sets submitted, m_86600_ stops
 * animating and m_6375_ and m_7933_ no longer act on clicks or keys themselves.
 */
package com.pelsarix.origins.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.pelsarix.origins.client.ClientMenus;
import com.pelsarix.origins.client.ClientOriginState;
import com.pelsarix.origins.config.WTOConfig;
import com.pelsarix.origins.network.SelectOriginPacket;
import com.pelsarix.origins.network.WTONetwork;
import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.progression.OriginBonuses;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

/**
 * Origin picker: one card per selectable origin, a bonus preview panel and a confirmation modal.
 */
public class OriginSelectScreen extends Screen {
    /**
     * Order here sets each card's index. The index decides grid position (row by row in the
     * two-by-two layout, left to right otherwise) and the fade-in stagger in Card.render, where
     * index 3 starts 0.15 of the open animation later than index 0.
     */
    private static final PlayerOrigin[] SELECTABLE = {
            PlayerOrigin.ENGINEER,
            PlayerOrigin.SLAYER,
            PlayerOrigin.SORCERER,
            PlayerOrigin.ADVENTURER
    };

    /**
     * Minimum height kept free below the cards; bottomBand returns more only when the preview
     * panel needs it.
     */
    private static final int BOTTOM_BAND_BASE = 108;
    private static final int TITLE_BAND = 26;
    private static final int PREVIEW_PAD_X = 14;
    private static final int PREVIEW_PAD_Y = 12;
    /**
     * Height of the icon, name and role block above the preview panel's separator line.
     */
    private static final int PREVIEW_HEADER_H = 32;
    private static final int BONUS_ROW_H = 14;
    private static final int BONUS_ICON = 12;
    /**
     * Bonus rows that bottomBand reserves space for; renderPreviewPanel sizes its panel from the
     * real bonus list instead.
     */
    private static final int MAX_BONUS_ROWS = 3;
    private static final int PREVIEW_MIN_H = 56;
    private static final int CONFIRM_MODAL_W = 300;
    private static final int CONFIRM_BTN_H = 14;

    /**
     * Per-call increments, scaled by the configured animation speed; at speed 1 openAnim needs 19
     * calls of m_86600_ to go from 0 to 1, and panelAnim about 10.
     */
    private static final float OPEN_STEP = 0.055F;
    private static final float PANEL_FADE_STEP = 0.1F;

    /**
     * When true, Escape is consumed, m_6913_ returns false, m_7043_ returns true, and no existing
     * origin is pre-focused.
     */
    private final boolean force;

    /**
     * Rebuilt by m_7856_ from the current size; the click, hover and tick loops all walk this
     * list.
     */
    private final List<Card> cards = new ArrayList<>();
    /**
     * Origin under the pointer, recomputed in each m_88315_ call and read by the next m_86600_;
     * NONE when the pointer is over no card.
     */
    private PlayerOrigin hovered = PlayerOrigin.NONE;
    /**
     * Origin picked by a card click; the confirm bar and the modal appear only while it is
     * selectable.
     */
    private PlayerOrigin focused = PlayerOrigin.NONE;
    /**
     * Last origin whose hover sound played, so the sound plays once per entry onto a card rather
     * than on every frame.
     */
    private PlayerOrigin lastHoverSound = PlayerOrigin.NONE;

    /**
     * panelOrigin is the origin the preview is moving toward, while panelShown is what is actually
     * drawn; panelShown stays set during a fade-out so the fade still has content to draw.
     */
    private PlayerOrigin panelOrigin = PlayerOrigin.NONE;
    private PlayerOrigin panelShown = PlayerOrigin.NONE;
    /**
     * Animation values kept in 0..1 by m_86600_; particlePhase only grows.
     */
    private float panelAnim;
    private float openAnim;
    private float confirmAnim;
    private float particlePhase;
    /**
     * confirming draws the modal in place of the cards; submitted latches in commitSelection and
     * is never cleared.
     */
    private boolean confirming;
    private boolean submitted;

    /**
     * Text components cached by m_7856_; the render methods build them on the spot while these are
     * still null.
     */
    private Component titleText;
    private Component subtitleText;
    private Component hoverHintText;
    private Component confirmText;
    private Component confirmYesText;
    private Component confirmNoText;

    /**
     * Modal geometry written by layoutConfirmModal and read by both the modal drawing and the
     * click hit test, so both use the same button row.
     */
    private int confirmModalH = 100;
    private int confirmModalY;
    private int confirmBtnY;

    /**
     * force is fixed for the life of the screen; the title passed up uses the same key that
     * m_7856_ later caches in titleText.
     */
    public OriginSelectScreen(boolean force) {
        super(Component.m_237115_("screen.pelsarix_origins.choose_title"));
        this.force = force;
    }

    public boolean isForce() {
        return force;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // A positive openAnim is kept, so rebuilding the layout at a new size does not replay the
        // fade-in; only a non-positive value is reset.
        if (openAnim <= 0F) {
            openAnim = 0F;
        }
        // The modal animation survives a rebuild only while the modal is open.
        confirmAnim = confirming ? confirmAnim : 0F;
        titleText = Component.m_237115_("screen.pelsarix_origins.choose_title");
        subtitleText = Component.m_237115_("screen.pelsarix_origins.choose_subtitle");
        hoverHintText = Component.m_237115_("screen.pelsarix_origins.hover_hint");
        confirmText = Component.m_237115_("screen.pelsarix_origins.confirm");
        confirmYesText = Component.m_237115_("screen.pelsarix_origins.confirm_yes");
        confirmNoText = Component.m_237115_("screen.pelsarix_origins.confirm_no");
        // layoutCards appends, so the old cards must be cleared first or every rebuild would
        // double the list.
        cards.clear();
        layoutCards();
        // When the player already has an origin and the screen is not forced, that origin is
        // pre-focused on the first init (a resize keeps the pick) and its preview is shown at full
        // opacity with no fade-in.
        if (ClientOriginState.hasSelected() && !force && focused == PlayerOrigin.NONE) {
            focused = ClientOriginState.getOrigin();
            panelOrigin = focused;
            panelShown = focused;
            panelAnim = 1F;
        }
        // Cleared so the hover sound plays again for whichever card is under the pointer after the
        // rebuild.
        lastHoverSound = PlayerOrigin.NONE;
    }

    /**
     * Height kept free under the cards for the preview panel and the confirm bar. With these
     * constants the panel needs 32 + 12 + 42 + 12 + 4 = 102, and adding 36 gives 138. That beats
     * BOTTOM_BAND_BASE of 108, so the result is 138 at every screen size.
     */
    private int bottomBand() {
        int bonusH = MAX_BONUS_ROWS * BONUS_ROW_H;
        int panelH = PREVIEW_HEADER_H + PREVIEW_PAD_Y + bonusH + PREVIEW_PAD_Y + 4;
        panelH = Math.max(PREVIEW_MIN_H, panelH);
        return Math.max(BOTTOM_BAND_BASE, panelH + 36);
    }

    /**
     * Places one card per SELECTABLE entry between the title band and the bottom band. contentH
     * never drops below 88, so on a very short screen the cards keep a usable height even if they
     * reach into the bottom band.
     */
    private void layoutCards() {
        int n = SELECTABLE.length;
        int contentTop = TITLE_BAND + 8;
        int contentBottom = this.f_96544_ - bottomBand();
        int contentH = Math.max(88, contentBottom - contentTop);

        // Below 520 the four cards form a two-by-two grid; otherwise they form a single row.
        boolean twoByTwo = this.f_96543_ < 520;
        if (twoByTwo) {
            int gap = 14;
            int availW = this.f_96543_ - 40;
            int availH = contentH;
            // Card width is half of what is left after a 20-pixel margin on each side and the gap,
            // with bounds 128 and 168. Height follows width at 0.92 but is capped by half the
            // available height, with bounds 96 and 128.
            int cardW = Mth.m_14045_((availW - gap) / 2, 128, 168);
            int cardH = Mth.m_14045_(Math.min((int) (cardW * 0.92F), (availH - gap) / 2), 96, 128);
            int totalW = cardW * 2 + gap;
            int totalH = cardH * 2 + gap;
            int startX = (this.f_96543_ - totalW) / 2;
            // Spare height is split above and below; a grid taller than contentH starts at
            // contentTop rather than above it.
            int startY = contentTop + Math.max(0, (contentH - totalH) / 2);
            for (int i = 0; i < n; i++) {
                int col = i % 2;
                int row = i / 2;
                cards.add(new Card(SELECTABLE[i],
                        startX + col * (cardW + gap), startY + row * (cardH + gap), cardW, cardH, i));
            }
            return;
        }

        int gap = 16;
        // Row width leaves 24 pixels on each side and is capped at 720. Example at f_96543_ = 800:
        // maxRow is 720, (720 - 48) / 4 = 168 per card, the total is 168 * 4 + 48 = 720, and
        // startX = (800 - 720) / 2 = 40.
        int maxRow = Math.min(this.f_96543_ - 48, 720);
        int cardW = Mth.m_14045_((maxRow - gap * (n - 1)) / n, 132, 172);
        // Height aims for 0.88 of the width (168 gives 148) but stays 8 below contentH before the
        // 100 and 132 bounds are applied.
        int idealH = Math.min(contentH - 8, Math.round(cardW * 0.88F));
        int cardH = Mth.m_14045_(idealH, 100, 132);
        int totalW = cardW * n + gap * (n - 1);
        int startX = (this.f_96543_ - totalW) / 2;
        int startY = contentTop + Math.max(0, (contentH - cardH) / 2);

        for (int i = 0; i < n; i++) {
            cards.add(new Card(SELECTABLE[i], startX + i * (cardW + gap), startY, cardW, cardH, i));
        }
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // After submit, every animation holds its last value.
        if (submitted) {
            return;
        }
        // Every step scales with the configured speed, so a speed of 2 halves every fade time.
        float speed = WTOConfig.CLIENT.animationSpeed.get().floatValue();
        openAnim = Mth.m_14036_(openAnim + OPEN_STEP * speed, 0F, 1F);
        particlePhase += 0.012F * speed;

        // The modal fades in at 0.14 per step and out slightly faster, at 0.16.
        if (confirming) {
            confirmAnim = Mth.m_14036_(confirmAnim + 0.14F * speed, 0F, 1F);
        } else {
            confirmAnim = Mth.m_14036_(confirmAnim - 0.16F * speed, 0F, 1F);
        }

        // Hover wins over the clicked card. Sweeping the pointer across the cards previews each
        // one in turn, and leaving them returns the preview to focused.
        PlayerOrigin target = hovered.isSelectable() ? hovered : focused;
        if (target != panelOrigin) {
            panelOrigin = target;
            // Switching straight to another origin swaps the drawn content at once and caps
            // panelAnim at 0.55, so the new content fades up from partway instead of popping in at
            // full opacity.
            if (target.isSelectable()) {
                panelShown = target;
                panelAnim = Math.min(panelAnim, 0.55F);
            }
        }
        // With no target the panel fades out, and panelShown is cleared only once panelAnim falls
        // to 0.01; until then the previous origin keeps drawing.
        if (panelOrigin.isSelectable()) {
            panelAnim = Mth.m_14036_(panelAnim + PANEL_FADE_STEP * speed, 0F, 1F);
            panelShown = panelOrigin;
        } else {
            panelAnim = Mth.m_14036_(panelAnim - PANEL_FADE_STEP * speed, 0F, 1F);
            if (panelAnim <= 0.01F) {
                panelShown = PlayerOrigin.NONE;
            }
        }

        // Each card eases toward its own hover and focus state, using the hovered value from the
        // most recent m_88315_.
        for (Card c : cards) {
            c.tick(hovered == c.origin, focused == c.origin, speed);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        this.m_280273_(g);
        // The eased open value multiplies nearly every alpha drawn below; for example, openAnim
        // 0.5 gives 1 - 0.5^5 = 0.96875.
        float open = easeOutQuint(openAnim);

        // Backdrop alpha rises to 0x96 (150) as the screen opens.
        int vignette = (int) (0x96 * open);
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, (vignette << 24) | 0x0A0E16);

        // While the modal is open only the modal is drawn. Cards, panel and hover tracking are
        // skipped, so hovered keeps its last value.
        if (confirming && focused.isSelectable()) {
            renderConfirmModal(g, mouseX, mouseY);
            super.m_88315_(g, mouseX, mouseY, partial);
            return;
        }

        if (WTOConfig.CLIENT.menuParticles.get()) {
            renderAmbient(g, open);
        }

        int titleY = 8;
        // Falls back to the constructor's title before m_7856_ has filled titleText.
        g.m_280653_(this.f_96547_, titleText != null ? titleText : this.f_96539_, this.f_96543_ / 2, titleY,
                withAlpha(0xE8C27A, open));
        if (subtitleText != null) {
            g.m_280653_(this.f_96547_, subtitleText, this.f_96543_ / 2, 19,
                    withAlpha(0x8A94A8, open * 0.85F));
        }

        // Recomputed from the pointer on every frame; if rectangles overlapped, the later card in
        // the list would win.
        hovered = PlayerOrigin.NONE;
        for (Card c : cards) {
            if (c.contains(mouseX, mouseY) && !confirming) {
                hovered = c.origin;
            }
        }

        // The sound fires on entering a card or moving straight to another one. Leaving all cards
        // clears lastHoverSound, so re-entering the same card plays it again.
        if (hovered.isSelectable() && hovered != lastHoverSound) {
            playOriginHoverSound(hovered);
            lastHoverSound = hovered;
        } else if (!hovered.isSelectable()) {
            lastHoverSound = PlayerOrigin.NONE;
        }

        for (Card c : cards) {
            // While any card is hovered, the others are drawn at 0.88 brightness, except the
            // focused one.
            boolean dim = hovered.isSelectable() && hovered != c.origin && focused != c.origin;
            c.render(g, this.f_96547_, open, dim ? 0.88F : 1F);
        }

        // The panel's alpha combines the screen's open fade with the panel's own eased fade.
        float panelA = open * easeOutCubic(Mth.m_14036_(panelAnim, 0F, 1F));
        if (panelShown.isSelectable() && panelA > 0.01F) {
            renderPreviewPanel(g, panelShown, panelA);
        } else if (open > 0.35F && hoverHintText != null) {
            g.m_280653_(this.f_96547_, hoverHintText, this.f_96543_ / 2, this.f_96544_ - bottomBand() + 28,
                    withAlpha(0x6A7280, open * 0.85F));
        }

        // The confirm bar is drawn only after a card has been clicked.
        if (focused.isSelectable()) {
            renderConfirmBar(g, mouseX, mouseY, open);
        }

        super.m_88315_(g, mouseX, mouseY, partial);
    }

    /**
     * Draws six one-pixel motes that drift downward as particlePhase grows. Their horizontal
     * position comes from m_14031_ of the phase, offset by 0.9 per mote and mapped through * 0.5 +
     * 0.5 onto a fraction of f_96543_.
     */
    private void renderAmbient(GuiGraphics g, float open) {
        int count = 6;
        for (int i = 0; i < count; i++) {
            float px = (Mth.m_14031_(particlePhase * 0.85F + i * 0.9F) * 0.5F + 0.5F) * this.f_96543_;
            // py cycles through -12 to f_96544_ + 12, so each mote wraps from below the bottom
            // edge back to above the top. At particlePhase 0, mote 0 is at -12 (off screen) and
            // mote 1 is at 29.
            float py = (particlePhase * 14F + i * 41F) % (this.f_96544_ + 24) - 12F;
            // Alphas of 18, 24 and 30 repeat across the six motes, scaled by open.
            int a = (int) ((18 + (i % 3) * 6) * open);
            g.m_280509_((int) px, (int) py, (int) px + 1, (int) py + 1, (a << 24) | 0xD4C4A0);
        }
    }

    private void renderPreviewPanel(GuiGraphics g, PlayerOrigin origin, float a) {
        if (a <= 0.01F) {
            return;
        }
        List<OriginBonuses.BonusLine> bonuses = OriginBonuses.bonusLines(origin);
        int bonusH = bonuses.size() * BONUS_ROW_H;
        int panelW = Math.min(420, this.f_96543_ - 24);
        // Height follows the real bonus count; three bonuses give 32 + 12 + 42 + 12 + 2 = 100.
        int panelH = PREVIEW_HEADER_H + PREVIEW_PAD_Y + bonusH + PREVIEW_PAD_Y + 2;
        panelH = Math.max(PREVIEW_MIN_H, panelH);
        int band = bottomBand();
        int x = (this.f_96543_ - panelW) / 2;
        // The top sits 6 below the start of the bottom band, at f_96544_ - 132.
        int y = this.f_96544_ - band + 6;
        // While the confirm bar shows, the panel is lifted so it ends 24 above the bottom edge.
        // Four bonuses give panelH 114, so maxY is f_96544_ - 138 and the panel moves up 6; three
        // bonuses leave it in place.
        if (focused.isSelectable()) {
            int maxY = this.f_96544_ - 24 - panelH;
            if (y > maxY) {
                y = maxY;
            }
        }
        // On very short screens this floor under the title band overrides the lift.
        if (y < TITLE_BAND + 4) {
            y = TITLE_BAND + 4;
        }

        // Only the RGB of the accent is kept, so that withAlpha and the explicit alpha shifts
        // control opacity.
        int accent = origin.getAccentColor() & 0x00FFFFFF;
        int alpha = (int) (0xF8 * a);

        // Layers run outer glow, offset drop shadows, three nested fills, header tint, highlight
        // and shade strips, then the accent rule at the top. Each fill paints over the one before,
        // so the order matters.
        int glowOuter = withAlpha(accent, a * 0.06F);
        g.m_280509_(x - 6, y - 3, x + panelW + 6, y + panelH + 6, glowOuter);
        g.m_280509_(x - 3, y - 1, x + panelW + 3, y + panelH + 4, withAlpha(accent, a * 0.1F));
        g.m_280509_(x + 5, y + 7, x + panelW + 5, y + panelH + 7, withAlpha(0x000000, a * 0.38F));
        g.m_280509_(x + 3, y + 4, x + panelW + 3, y + panelH + 4, withAlpha(0x000000, a * 0.26F));
        g.m_280509_(x + 1, y + 2, x + panelW + 1, y + panelH + 2, withAlpha(0x000000, a * 0.14F));
        g.m_280509_(x, y, x + panelW, y + panelH, (alpha << 24) | 0x070A10);
        g.m_280509_(x + 1, y + 1, x + panelW - 1, y + panelH - 1, (alpha << 24) | 0x10161E);
        g.m_280509_(x + 2, y + 2, x + panelW - 2, y + panelH - 2, (alpha << 24) | 0x161E28);
        g.m_280509_(x + 2, y + 2, x + panelW - 2, y + 16, (alpha << 24) | 0x1E2834);
        g.m_280509_(x + 2, y + 2, x + panelW - 2, y + 5, withAlpha(0xFFFFFF, a * 0.07F));
        g.m_280509_(x + 2, y + 2, x + 4, y + panelH - 2, withAlpha(0xFFFFFF, a * 0.04F));
        g.m_280509_(x + 2, y + panelH - 14, x + panelW - 2, y + panelH - 2, withAlpha(0x000000, a * 0.28F));
        g.m_280509_(x + panelW - 5, y + 2, x + panelW - 2, y + panelH - 2, withAlpha(0x000000, a * 0.16F));
        g.m_280509_(x + 3, y + 2, x + panelW - 3, y + 4, (alpha << 24) | accent);
        g.m_280509_(x + 3, y + 4, x + panelW - 3, y + 5, withAlpha(accent, a * 0.4F));
        g.m_280509_(x + 3, y + 5, x + 18, y + 6, withAlpha(accent, a * 0.18F));
        g.m_280509_(x + panelW - 18, y + 5, x + panelW - 3, y + 6, withAlpha(accent, a * 0.18F));

        int padX = PREVIEW_PAD_X;
        int padY = PREVIEW_PAD_Y;
        int titleX = x + padX + 22;
        int titleY = y + padY;

        // The icon is drawn under its own pushed pose at the header's left. The shader colour
        // carries alpha a for the item and is then reset to opaque, so later draws are not faded.
        var pose = g.m_280168_();
        pose.m_85836_();
        pose.m_252880_(x + padX, titleY, 0);
        RenderSystem.setShaderColor(1F, 1F, 1F, a);
        g.m_280480_(origin.getIconStack(), 0, 0);
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        pose.m_85849_();

        // The name is drawn twice, a dark copy one pixel down and right first, to give it a
        // shadow.
        g.m_280056_(this.f_96547_, origin.getDisplayName(), titleX + 1, titleY + 2,
                withAlpha(0x000000, a * 0.45F), false);
        g.m_280056_(this.f_96547_, origin.getDisplayName(), titleX, titleY + 1,
                withAlpha(0xF5EBD8, a), false);
        g.m_280056_(this.f_96547_, origin.getRole(), titleX, titleY + 14,
                withAlpha(0x8A96A8, a), false);

        // The separator sits 26 below the header top, and the bonus rows begin 6 below it.
        int sepY = titleY + PREVIEW_HEADER_H - 6;
        g.m_280509_(x + padX, sepY, x + panelW - padX, sepY + 1, withAlpha(accent, a * 0.22F));
        g.m_280509_(x + padX, sepY + 1, x + panelW - padX, sepY + 2, withAlpha(0x000000, a * 0.3F));

        int rowY = sepY + 6;
        // Bonus icons draw at 12 / 16 = 0.75 scale. Translating to the centre point, scaling, then
        // shifting by -8 centres the 16-pixel item on (x + padX + 6, rowY + 5).
        float iconScale = BONUS_ICON / 16F;
        for (OriginBonuses.BonusLine line : bonuses) {
            pose.m_85836_();
            pose.m_252880_(x + padX + 6F, rowY + 5F, 0F);
            pose.m_85841_(iconScale, iconScale, 1F);
            pose.m_252880_(-8F, -8F, 0F);
            RenderSystem.setShaderColor(1F, 1F, 1F, a);
            g.m_280480_(line.icon(), 0, 0);
            RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
            pose.m_85849_();
            // Text starts 18 pixels past padX, clear of the 12-pixel icon.
            g.m_280056_(this.f_96547_, line.text(), x + padX + BONUS_ICON + 6, rowY + 2,
                    withAlpha(0xE8EEF4, a), false);
            rowY += BONUS_ROW_H;
        }
    }

    /**
     * A 148 by 18 bar centred 20 pixels above the bottom edge. m_6375_ repeats these numbers for
     * its hit test, so changing one means changing both.
     */
    private void renderConfirmBar(GuiGraphics g, int mx, int my, float open) {
        int bw = 148;
        int bh = 18;
        int bx = this.f_96543_ / 2 - bw / 2;
        int by = this.f_96544_ - 20;
        // Edges are inclusive on every side, matching the click test.
        boolean hover = mx >= bx && mx <= bx + bw && my >= by && my <= by + bh;
        // The gold fallback applies only if this is reached without a selectable focus.
        int accent = focused.isSelectable() ? (focused.getAccentColor() & 0x00FFFFFF) : 0xC9A227;
        int base = hover ? 0x3A8F5C : 0x243A2C;

        g.m_280509_(bx + 1, by + 2, bx + bw + 1, by + bh + 2, withAlpha(0x000000, open * 0.35F));
        g.m_280509_(bx, by, bx + bw, by + bh, withAlpha(base, open));
        g.m_280509_(bx + 1, by + 1, bx + bw - 1, by + 3, withAlpha(0xFFFFFF, open * 0.08F));
        g.m_280637_(bx, by, bw, bh, withAlpha(accent, open * 0.85F));
        g.m_280637_(bx + 1, by + 1, bw - 2, bh - 2, withAlpha(0xC9A227, open * 0.35F));
        g.m_280509_(bx + 2, by + 2, bx + 5, by + 3, withAlpha(accent, open));
        g.m_280509_(bx + bw - 5, by + 2, bx + bw - 2, by + 3, withAlpha(accent, open));

        g.m_280653_(this.f_96547_,
                confirmText != null ? confirmText : Component.m_237115_("screen.pelsarix_origins.confirm"),
                bx + bw / 2, by + 5, withAlpha(0xFFF8F0, open));
    }

    /**
     * Modal height is 64 + 14 + 14 = 92, raised to 96. The modal is centred vertically, and the
     * button row sits 64 below its top. Both the renderer and the click handler call this, so they
     * agree even after a resize.
     */
    private void layoutConfirmModal() {
        int btnTop = 64;
        int h = btnTop + CONFIRM_BTN_H + 14;
        h = Math.max(96, h);
        confirmModalH = h;
        confirmModalY = (this.f_96544_ - h) / 2;
        confirmBtnY = confirmModalY + btnTop;
    }

    private void renderConfirmModal(GuiGraphics g, int mx, int my) {
        float t = easeOutCubic(Mth.m_14036_(confirmAnim, 0F, 1F));
        // The overlay darkens to alpha 0xBE as the modal opens.
        int overlay = (int) (0xBE * t) << 24;
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, overlay | 0x0A0E16);
        layoutConfirmModal();
        int w = CONFIRM_MODAL_W;
        int h = confirmModalH;
        int x = (this.f_96543_ - w) / 2;
        int y = confirmModalY;
        // The modal grows from 96% to full size about the screen centre. The hit boxes in m_6375_
        // use unscaled positions, which match the drawn buttons once t reaches 1.
        float scale = 0.96F + 0.04F * t;
        var pose = g.m_280168_();
        pose.m_85836_();
        pose.m_252880_(this.f_96543_ / 2f, this.f_96544_ / 2f, 0);
        pose.m_85841_(scale, scale, 1f);
        pose.m_252880_(-this.f_96543_ / 2f, -this.f_96544_ / 2f, 0);
        int a = (int) (0xFF * t);
        // Fill alpha starts at 0x28, so the box is faintly visible from the first frame, and tops
        // out at 0xF0.
        g.m_280509_(x, y, x + w, y + h, (Math.min(0xF0, a + 0x28) << 24) | 0x141820);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, (Math.min(0xF0, a + 0x28) << 24) | 0x1A222C);
        g.m_280509_(x, y, x + w, y + 2, 0xFF000000 | focused.getAccentColor());
        g.m_280637_(x, y, w, h, withAlpha(0xC9A227, t * 0.4F));

        pose.m_85836_();
        // The icon is centred by offsetting it by half its 16-pixel width.
        pose.m_252880_(this.f_96543_ / 2f - 8f, y + 10, 0);
        g.m_280480_(focused.getIconStack(), 0, 0);
        pose.m_85849_();

        g.m_280653_(this.f_96547_,
                Component.m_237110_("screen.pelsarix_origins.confirm_begin", focused.getDisplayName()),
                this.f_96543_ / 2, y + 32, withAlpha(0xE8C27A, t));
        g.m_280137_(this.f_96547_, focused.getRole(), this.f_96543_ / 2, y + 46, withAlpha(0x8A96A8, t));

        // Buttons are 78 by 14, each 6 pixels from the centre line; m_6375_ uses the same numbers.
        int bw = 78;
        int bh = CONFIRM_BTN_H;
        int yesX = this.f_96543_ / 2 - bw - 6;
        int noX = this.f_96543_ / 2 + 6;
        int by = confirmBtnY;
        boolean yesH = mx >= yesX && mx <= yesX + bw && my >= by && my <= by + bh;
        boolean noH = mx >= noX && mx <= noX + bw && my >= by && my <= by + bh;
        g.m_280509_(yesX, by, yesX + bw, by + bh, withAlpha(yesH ? 0x3A8F5C : 0x2A6B45, t));
        g.m_280509_(noX, by, noX + bw, by + bh, withAlpha(noH ? 0x8F3A3A : 0x6B2A2A, t));

        g.m_280653_(this.f_96547_,
                confirmYesText != null ? confirmYesText : Component.m_237115_("screen.pelsarix_origins.confirm_yes"),
                yesX + bw / 2, by + 3, withAlpha(0xFFFFFF, t));
        g.m_280653_(this.f_96547_,
                confirmNoText != null ? confirmNoText : Component.m_237115_("screen.pelsarix_origins.confirm_no"),
                noX + bw / 2, by + 3, withAlpha(0xFFFFFF, t));
        // Pops the scale pose pushed above.
        pose.m_85849_();
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Only primary-button clicks made before submit are handled here.
        if (button != 0 || submitted) {
            return super.m_6375_(mx, my, button);
        }
        // With the modal open, every primary click is consumed, so the cards and the bar
        // underneath cannot be hit.
        if (confirming && focused.isSelectable()) {
            // Recomputes the button row so the test uses the same positions the modal drew.
            layoutConfirmModal();
            int bw = 78;
            int bh = CONFIRM_BTN_H;
            int yesX = this.f_96543_ / 2 - bw - 6;
            int noX = this.f_96543_ / 2 + 6;
            int by = confirmBtnY;
            // Yes commits the focused origin; submitted is set from here on.
            if (mx >= yesX && mx <= yesX + bw && my >= by && my <= by + bh) {
                playClick();
                playOriginSelectSound(focused);
                commitSelection(focused);
                return true;
            }
            // No returns to the cards, and focused stays set, so the preview and the bar remain.
            if (mx >= noX && mx <= noX + bw && my >= by && my <= by + bh) {
                playClick();
                confirming = false;
                return true;
            }
            return true;
        }

        // Clicking a card focuses it and shows its preview at full opacity at once, skipping the
        // fade.
        for (Card c : cards) {
            if (c.contains(mx, my)) {
                playClick();
                focused = c.origin;
                confirming = false;
                panelOrigin = c.origin;
                panelShown = c.origin;
                panelAnim = 1F;
                playOriginSelectSound(c.origin);
                return true;
            }
        }

        // The confirm bar opens the modal and restarts its animation from 0.
        if (focused.isSelectable()) {
            int bw = 148;
            int bh = 18;
            int bx = this.f_96543_ / 2 - bw / 2;
            int by = this.f_96544_ - 20;
            if (mx >= bx && mx <= bx + bw && my >= by && my <= by + bh) {
                playClick();
                confirming = true;
                confirmAnim = 0F;
                playOriginSelectSound(focused);
                return true;
            }
        }
        return super.m_6375_(mx, my, button);
    }

    /**
     * The guard makes submission happen at most once and rejects origins that are not selectable.
     */
    private void commitSelection(PlayerOrigin origin) {
        if (submitted || !origin.isSelectable()) {
            return;
        }
        // Set first, so later clicks and keys are passed over and m_86600_ stops animating.
        submitted = true;
        // Client state is updated, menus are notified and the packet is sent with origin.getId(),
        // in that order; then f_96541_.m_91152_(null) is called if f_96541_ is set.
        ClientOriginState.submitSelection(origin);
        ClientMenus.onSelectionSubmitted();
        WTONetwork.CHANNEL.sendToServer(new SelectOriginPacket(origin.getId()));
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(null);
        }
    }

    /**
     * Plays the click at pitch 1.2, only when menu sounds are enabled.
     */
    private void playClick() {
        if (WTOConfig.CLIENT.menuSounds.get() && this.f_96541_ != null) {
            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12019_, 1.2F));
        }
    }

    /**
     * Each of the four origins has its own hover sound and pitch; any other value uses the default
     * branch.
     */
    private void playOriginHoverSound(PlayerOrigin origin) {
        if (!WTOConfig.CLIENT.menuSounds.get() || this.f_96541_ == null) {
            return;
        }
        SoundEvent sound;
        float pitch;
        switch (origin) {
            case ENGINEER -> {
                sound = SoundEvents.f_12312_;
                pitch = 1.25F;
            }
            case SLAYER -> {
                sound = SoundEvents.f_12317_;
                pitch = 1.15F;
            }
            case SORCERER -> {
                sound = SoundEvents.f_11887_;
                pitch = 1.35F;
            }
            case ADVENTURER -> {
                sound = SoundEvents.f_11871_;
                pitch = 1.4F;
            }
            default -> {
                sound = SoundEvents.f_12019_;
                pitch = 1F;
            }
        }
        this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(sound, pitch));
    }

    /**
     * Select sounds differ from hover sounds. They play on a card click, when the confirm bar
     * opens the modal, and again on Yes.
     */
    private void playOriginSelectSound(PlayerOrigin origin) {
        if (!WTOConfig.CLIENT.menuSounds.get() || this.f_96541_ == null) {
            return;
        }
        SoundEvent sound;
        float pitch;
        switch (origin) {
            case ENGINEER -> {
                sound = SoundEvents.f_11668_;
                pitch = 1.4F;
            }
            case SLAYER -> {
                sound = SoundEvents.f_12316_;
                pitch = 1.1F;
            }
            case SORCERER -> {
                sound = SoundEvents.f_144243_;
                pitch = 1.2F;
            }
            case ADVENTURER -> {
                sound = SoundEvents.f_11749_;
                pitch = 1.3F;
            }
            default -> {
                sound = SoundEvents.f_11871_;
                pitch = 1F;
            }
        }
        this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(sound, pitch));
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        if (submitted) {
            return true;
        }
        // Escape first closes the modal. On a forced screen Escape is consumed
        // without further effect, and after submit every key is consumed.
        if (confirming && key == GLFW.GLFW_KEY_ESCAPE) {
            confirming = false;
            return true;
        }
        if (force && key == GLFW.GLFW_KEY_ESCAPE) {
            return true;
        }
        // Other keys, and Escape on an unforced screen with the modal closed, go to the
        // superclass.
        return super.m_7933_(key, scan, modifiers);
    }

    /**
     * False while forced or after submit.
     */
    @Override
    public boolean m_6913_() {
        return !force && !submitted;
    }

    @Override
    public boolean m_7043_() {
        return force;
    }

    /**
     * Eases t after bounding it to 0..1; t = 0.5 gives 1 - 0.125 = 0.875.
     */
    private static float easeOutCubic(float t) {
        t = Mth.m_14036_(t, 0F, 1F);
        float u = 1F - t;
        return 1F - u * u * u;
    }

    /**
     * Same shape with a fifth power, so it nears 1 sooner; 0.5 gives 0.96875.
     */
    private static float easeOutQuint(float t) {
        t = Mth.m_14036_(t, 0F, 1F);
        float u = 1F - t;
        return 1F - u * u * u * u * u;
    }

    /**
     * Replaces the top byte of rgb with a * 255 bounded to 0..255. For example, a = 0.5 gives
     * alpha 127, so 0x8A94A8 becomes 0x7F8A94A8.
     */
    private static int withAlpha(int rgb, float a) {
        int alpha = Mth.m_14045_((int) (a * 255), 0, 255);
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }

    /**
     * Fixed layout of one card plus its two easing values; the icon stack is fetched once, at
     * construction.
     */
    private static class Card {
        final PlayerOrigin origin;
        /**
         * Base rectangle used for hit testing; the lift in render moves only the drawing, not this
         * rectangle.
         */
        final int baseX;
        final int baseY;
        final int w;
        final int h;
        final int index;
        final ItemStack icon;
        /**
         * hover and select ease toward 0 or 1 in tick.
         */
        float hover;
        float select;

        Card(PlayerOrigin origin, int x, int y, int w, int h, int index) {
            this.origin = origin;
            this.baseX = x;
            this.baseY = y;
            this.w = w;
            this.h = h;
            this.index = index;
            this.icon = origin.getIconStack();
        }

        /**
         * Moves each value 10% of the remaining distance per call at speed 1, so from 0 hover
         * reads 0.1, then 0.19, then 0.271. This approach never lands exactly on the target, so
         * values within 0.0015 of it are snapped.
         */
        void tick(boolean isHovered, boolean isSelected, float speed) {
            float rate = 0.10F * speed;
            hover += ((isHovered ? 1F : 0F) - hover) * rate;
            select += ((isSelected ? 1F : 0F) - select) * rate;
            if (Math.abs(hover - (isHovered ? 1F : 0F)) < 0.0015F) {
                hover = isHovered ? 1F : 0F;
            }
            if (Math.abs(select - (isSelected ? 1F : 0F)) < 0.0015F) {
                select = isSelected ? 1F : 0F;
            }
        }

        /**
         * Inclusive on all four edges.
         */
        boolean contains(double mx, double my) {
            return mx >= baseX && mx <= baseX + w && my >= baseY && my <= baseY + h;
        }

        void render(GuiGraphics g, Font font, float open, float brightness) {
            // Each card is delayed by 0.05 of open per index, and its fade is stretched over 0.9.
            // At open 1, index 3 only reaches 0.944, which eases to about 0.9998.
            float stagger = Mth.m_14036_((open - index * 0.05F) / 0.9F, 0F, 1F);
            // Dimmed cards multiply in 0.88 here, which lowers every alpha on the card.
            float local = easeOutCubic(stagger) * brightness;
            // Nothing is drawn until the card has faded in past 0.01.
            if (local <= 0.01F) {
                return;
            }

            float emphasis = Math.max(hover, select);
            // Cards rise by up to 2 pixels when hovered or focused.
            float lift = emphasis * 2F;
            int x = baseX;
            int y = baseY;
            int dw = w;
            int dh = h;
            int alpha = (int) (0xFA * local);
            int accent = origin.getAccentColor() & 0xFFFFFF;
            int accentBright = lerpColor(accent, 0xFFFFFF, 0.28F);

            var pose = g.m_280168_();
            pose.m_85836_();
            // Everything below runs inside this pose, so the lift shifts the whole card.
            pose.m_252880_(0f, -lift, 0f);

            // Focus glow takes precedence over hover glow: four rings for focus, two for hover.
            if (select > 0.02F) {
                float sg = select * local;
                g.m_280509_(x - 8, y - 8, x + dw + 8, y + dh + 8, withAlpha(accent, sg * 0.05F));
                g.m_280509_(x - 5, y - 5, x + dw + 5, y + dh + 5, withAlpha(accent, sg * 0.10F));
                g.m_280509_(x - 3, y - 3, x + dw + 3, y + dh + 3, withAlpha(accent, sg * 0.16F));
                g.m_280509_(x - 1, y - 1, x + dw + 1, y + dh + 1, withAlpha(accent, sg * 0.22F));
            } else if (hover > 0.02F) {
                float hg = hover * local;
                g.m_280509_(x - 4, y - 4, x + dw + 4, y + dh + 4, withAlpha(accent, hg * 0.08F));
                g.m_280509_(x - 2, y - 2, x + dw + 2, y + dh + 2, withAlpha(accent, hg * 0.12F));
            }

            // Shadow alpha runs from 36 to 54 as emphasis rises.
            int shadowA = (int) ((26 + 10 + emphasis * 18) * local);
            g.m_280509_(x + 2, y + 3, x + dw + 2, y + dh + 3, shadowA << 24);
            g.m_280509_(x, y, x + dw, y + dh, (alpha << 24) | 0x0A0E14);
            g.m_280509_(x + 1, y + 1, x + dw - 1, y + dh - 1, (alpha << 24) | 0x121820);
            drawOriginCardGradient(g, x + 2, y + 2, dw - 4, dh - 4, accent, local, select, hover);
            g.m_280509_(x + 2, y + 2, x + dw - 2, y + 3, withAlpha(0xFFFFFF, local * (0.08F + 0.04F * select)));
            g.m_280509_(x + 2, y + dh - 3, x + dw - 2, y + dh - 2, withAlpha(0x000000, local * 0.28F));
            g.m_280509_(x + 1, y + 1, x + dw - 1, y + 2, withAlpha(accent, local * (0.35F + 0.45F * select)));
            g.m_280509_(x + 1, y + 2, x + 2, y + dh - 2, withAlpha(accent, local * (0.12F + 0.10F * select)));
            g.m_280509_(x + dw - 2, y + 2, x + dw - 1, y + dh - 2, withAlpha(0x000000, local * 0.20F));
            // Each corner mark points into the card.
            drawCorner(g, x + 2, y + 2, accentBright, alpha, true, true);
            drawCorner(g, x + dw - 3, y + 2, accentBright, alpha, false, true);
            drawCorner(g, x + 2, y + dh - 3, accentBright, alpha, true, false);
            drawCorner(g, x + dw - 3, y + dh - 3, accentBright, alpha, false, false);

            // Small gem at the top centre; its alpha rises with focus and hover, and the outer
            // square uses a third of it.
            int gemX = x + dw / 2;
            int gemY = y + 1;
            int gemA = (int) ((150 + 70 * select + 30 * hover) * local);
            g.m_280509_(gemX - 1, gemY - 2, gemX + 2, gemY + 1, (gemA / 3 << 24) | accent);
            g.m_280509_(gemX, gemY - 1, gemX + 1, gemY, (gemA << 24) | accentBright);
            g.m_280509_(gemX - 1, gemY, gemX + 2, gemY + 1, (gemA << 24) | accent);

            // Icon scale steps with card width: 150 or more gives 2.15 (34 px), 140 to 149 gives 2
            // (32 px), anything narrower gives 1.85 (30 px).
            float iconScale = dw >= 150 ? 2.15F : dw >= 140 ? 2F : 1.85F;
            int iconPx = Math.round(16F * iconScale);
            int nameH = font.f_92710_;
            // Role text wraps to the card width minus 16, never below 48, and takes at least one
            // f_92710_ of height.
            int roleWrap = Math.max(48, dw - 16);
            List<FormattedCharSequence> roleLines = WrappedText.wrap(font, origin.getRole(), roleWrap);
            int roleH = Math.max(font.f_92710_, WrappedText.height(font, roleLines, 1));

            // Total height of the icon, name and role with their gaps. blockTop centres this stack
            // with an 8-pixel allowance for the accent bar, never closer than 10 to the card top.
            int blockH = iconPx + 10 + nameH + 3 + roleH + 8;
            int blockTop = y + Math.max(10, (dh - blockH - 8) / 2);
            int ix = x + (dw - iconPx) / 2;
            int iy = blockTop;

            drawIconGlow(g, ix + iconPx / 2, iy + iconPx / 2, iconPx, accent, local, select, hover);

            pose.m_85836_();
            // The z offset of 100 lifts the item above the card fills drawn earlier.
            pose.m_252880_(ix, iy, 100F);
            pose.m_85841_(iconScale, iconScale, 1F);
            RenderSystem.setShaderColor(1F, 1F, 1F, local);
            g.m_280480_(icon, 0, 0);
            RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
            pose.m_85849_();

            int nameY = iy + iconPx + 8;
            int nameColor = lerpColor(0xF0E6D8, 0xFFF8EE, 0.4F * emphasis);
            String name = origin.getDisplayName();
            g.m_280137_(font, name, x + dw / 2 + 1, nameY + 1, withAlpha(0x000000, local * 0.4F));
            g.m_280137_(font, name, x + dw / 2, nameY, withAlpha(nameColor, local));

            int roleY = nameY + nameH + 3;
            WrappedText.drawCentered(g, font, roleLines, x + dw / 2, roleY, withAlpha(0x9AA6B8, local * 0.95F), 1);

            // The accent bar near the bottom grows from 15% to full width with focus. At dw 168,
            // maxAw is 152, giving 23 pixels unfocused and 152 focused.
            int ay = y + dh - 7;
            int maxAw = dw - 16;
            int aw = Math.round(maxAw * (0.15F + 0.85F * select));
            if (aw > 0) {
                int barGlow = (int) ((26 + 10 + 56 * select) * local);
                g.m_280509_(x + (dw - aw) / 2 - 1, ay - 1, x + (dw + aw) / 2 + 1, ay + 3,
                        (barGlow << 24) | accent);
                g.m_280509_(x + (dw - aw) / 2, ay, x + (dw + aw) / 2, ay + 2, (alpha << 24) | accentBright);
            }

            // Pops the lift pose.
            pose.m_85849_();
        }

        /**
         * Smooth vertical gradient: bright accent wash at top fading to a dark base.
         */
        private static void drawOriginCardGradient(GuiGraphics g, int x, int y, int w, int h,
                int accent, float local, float select, float hover) {
            // Skips empty areas and cards that are still invisible.
            if (w <= 0 || h <= 0 || local <= 0.01F) {
                return;
            }
            int darkBg = 0x0A0E14;

            // Five colour stops run from a lightened accent at the top down to the dark base.
            // Focus lightens the upper stops and keeps more accent in the lower ones.
            float topLift = 0.16F + 0.10F * select + 0.04F * hover;
            int cTop = lerpColor(accent, 0xFFFFFF, topLift);
            int cStrong = lerpColor(accent, 0xFFFFFF, 0.04F + 0.06F * select);
            int cMid = lerpColor(accent, darkBg, 0.42F - 0.06F * select);
            int cLow = lerpColor(accent, darkBg, 0.78F - 0.04F * select);
            int cBot = darkBg;

            int alpha = (int) (0xFA * local);
            // Paints one-pixel rows. t runs 0..1 down the area and is eased with smoothstep, so
            // colour changes slow near both ends.
            for (int row = 0; row < h; row++) {
                // A single-row area uses t = 1 and so paints the dark base.
                float t = h <= 1 ? 1F : (float) row / (h - 1);
                float e = t * t * (3F - 2F * t);
                int rgb;
                // The eased value is split at 0.22, 0.48 and 0.72, and each span is rescaled to
                // 0..1. The middle row, e = 0.5, lands 0.02 / 0.24 = 0.083 of the way from cMid to
                // cLow.
                if (e < 0.22F) {
                    rgb = lerpColor(cTop, cStrong, e / 0.22F);
                } else if (e < 0.48F) {
                    rgb = lerpColor(cStrong, cMid, (e - 0.22F) / 0.26F);
                } else if (e < 0.72F) {
                    rgb = lerpColor(cMid, cLow, (e - 0.48F) / 0.24F);
                } else {
                    rgb = lerpColor(cLow, cBot, (e - 0.72F) / 0.28F);
                }
                g.m_280509_(x, y + row, x + w, y + row + 1, (alpha << 24) | (rgb & 0xFFFFFF));
            }

            // A soft white wash over the top third, 55% wide and centred.
            int washW = Math.max(12, (int) (w * 0.55F));
            int washH = Math.max(8, h / 3);
            int washX = x + (w - washW) / 2;
            g.m_280509_(washX, y, washX + washW, y + washH,
                    withAlpha(0xFFFFFF, local * (0.035F + 0.03F * select + 0.015F * hover)));

            // Edge shading is w / 18 wide, bounded to 2..5; a 164-wide area gives 9, reduced to 5.
            int edge = Math.max(2, Math.min(5, w / 18));
            g.m_280509_(x, y, x + edge, y + h, withAlpha(0x000000, local * 0.16F));
            g.m_280509_(x + w - edge, y, x + w, y + h, withAlpha(0x000000, local * 0.16F));

            int botShade = Math.max(6, h / 5);
            g.m_280509_(x, y + h - botShade, x + w, y + h, withAlpha(0x000000, local * 0.18F));

            g.m_280509_(x, y, x + edge + 2, y + 3, withAlpha(0x000000, local * 0.10F));
            g.m_280509_(x + w - edge - 2, y, x + w, y + 3, withAlpha(0x000000, local * 0.10F));
        }

        /**
         * Soft accent-coloured glow behind the item icon.
         */
        private static void drawIconGlow(GuiGraphics g, int cx, int cy, int iconPx,
                int accent, float local, float select, float hover) {
            // Glow strength grows with focus and hover and is drawn as four nested rectangles,
            // from faint and wide to a lightened core. base is half the icon plus 4, at least 10,
            // so a 34-pixel icon gives 21.
            float strength = local * (0.55F + 0.35F * select + 0.15F * hover);
            if (strength <= 0.01F) {
                return;
            }
            int base = Math.max(10, iconPx / 2 + 4);
            g.m_280509_(cx - base - 8, cy - base - 6, cx + base + 8, cy + base + 6,
                    withAlpha(accent, strength * 0.05F));
            g.m_280509_(cx - base - 4, cy - base - 3, cx + base + 4, cy + base + 3,
                    withAlpha(accent, strength * 0.08F));
            g.m_280509_(cx - base, cy - base + 1, cx + base, cy + base - 1,
                    withAlpha(accent, strength * 0.12F));
            g.m_280509_(cx - base + 3, cy - base + 4, cx + base - 3, cy + base - 4,
                    withAlpha(lerpColor(accent, 0xFFFFFF, 0.15F), strength * 0.10F));
        }

        /**
         * Draws three pixels in an L: the corner pixel plus one step toward the card's inside on
         * each axis, with direction set by left and top.
         */
        private static void drawCorner(GuiGraphics g, int cx, int cy, int color, int alpha, boolean left, boolean top) {
            // alpha replaces any top byte already in color.
            int c = (alpha << 24) | (color & 0xFFFFFF);
            int dx = left ? 1 : -1;
            int dy = top ? 1 : -1;
            g.m_280509_(cx, cy, cx + 1, cy + 1, c);
            g.m_280509_(cx + dx, cy, cx + dx + 1, cy + 1, c);
            g.m_280509_(cx, cy + dy, cx + 1, cy + dy + 1, c);
        }

        /**
         * Interpolates each 8-bit channel separately, with t bounded to 0..1 and the result
         * truncated toward zero, and drops the inputs' alpha byte. For example, 0x000000 to
         * 0xFFFFFF at 0.5 gives 0x7F7F7F.
         */
        private static int lerpColor(int from, int to, float t) {
            t = Mth.m_14036_(t, 0F, 1F);
            int fr = (from >> 16) & 0xFF;
            int fg = (from >> 8) & 0xFF;
            int fb = from & 0xFF;
            int tr = (to >> 16) & 0xFF;
            int tg = (to >> 8) & 0xFF;
            int tb = to & 0xFF;
            int r = (int) (fr + (tr - fr) * t);
            int g = (int) (fg + (tg - fg) * t);
            int b = (int) (fb + (tb - fb) * t);
            return (r << 16) | (g << 8) | b;
        }
    }
}
