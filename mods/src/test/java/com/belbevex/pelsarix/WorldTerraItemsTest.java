/*
 * Checks the World Terra creative tab's listing, the coloured names and tooltip of the stars,
 * Terra Stars and the Unstable Orb, the geo model and animation the orbs are drawn with, and the
 * StarItem and TerraStarsItem colour helpers. The game-based tests read the printed tab and render
 * lines, while the colour tests inspect each name Component's parts and compare their colours
 * channel by channel.
 */
package com.belbevex.pelsarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbevex.pelsarix.item.StarItem;
import com.belbevex.pelsarix.item.TerraStarsItem;
import com.belbevex.pelsarix.registry.ModItems;

import host.Game;
import host.Play;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Jobs P4 and P5: the creative tab, the item names' colours, and the colour rules they rest on. */
class WorldTerraItemsTest {
    static int color(Component part) {
        // Reads one component part's colour as a 0xRRGGBB int for the channel comparisons below.
        return part.m_7383_().m_131135_().m_131265_();
    }

    static void assertBetween(int from, int to, int rgb) {
        // Shifts 0, 8 and 16 pick blue, green and red in turn; min and max make the bounds work in
        // either order, so 0x7F0010 to 0xFF0000 allows red 7F to FF, green 00 and blue 00 to 10.
        for (int shift = 0; shift <= 16; shift += 8) {
            int a = (from >> shift) & 0xFF, b = (to >> shift) & 0xFF, c = (rgb >> shift) & 0xFF;
            assertTrue(c >= Math.min(a, b) && c <= Math.max(a, b), String.format("%06X not between %06X and %06X", rgb, from, to));
        }
    }

    @Test
    void p5TheWorldTerraTabListsTheNineStarsThenTerraStars() {
        Game game = Play.start();
        List<String> out = Play.run(game, "tab pelsarix:world_terra");
        // The tab is matched line by line, so its title, its icon, the nine stars' order and Terra
        // Stars coming last are all fixed.
        assertEquals(List.of("[tab] World Terra (icon pelsarix:world_terra_tab_icon)",
                "[tab]   pelsarix:astral_star \"Astral Star\"", "[tab]   pelsarix:earthen_star \"Earthen Star\"",
                "[tab]   pelsarix:verdant_star \"Verdant Star\"", "[tab]   pelsarix:infernal_star \"Infernal Star\"",
                "[tab]   pelsarix:ethereal_star \"Ethereal Star\"", "[tab]   pelsarix:arcane_star \"Arcane Star\"",
                "[tab]   pelsarix:ruinous_star \"Ruinous Star\"", "[tab]   pelsarix:celestial_star \"Celestial Star\"",
                "[tab]   pelsarix:radiant_star \"Radiant Star\"", "[tab]   pelsarix:terra_stars \"Terra Stars\""), out);
        game.quit();
    }

    @Test
    void p4NamesAreColouredByTheirItemsRules() {
        Game game = Play.start();
        Component star = new ItemStack(ModItems.ARCANE_STAR.get()).m_41786_();
        assertEquals("Arcane Star", star.getString());
        // The arcane star's name colour must lie between the 0.9 mix of its base and brightened
        // colours and the brightened colour itself, the range the pulse colour in the rule test is
        // held to.
        assertBetween(StarItem.lerpRgb(0x8A28C4, StarItem.brighten(0x8A28C4, 1.14f), 0.9f),
                StarItem.brighten(0x8A28C4, 1.14f), color(star));

        Component terra = new ItemStack(ModItems.TERRA_STARS.get()).m_41786_();
        assertEquals("Terra Stars", terra.getString());
        // Terra Stars has 11 characters counting the space, and its name carries one coloured part
        // for each.
        assertEquals(11, terra.m_7360_().size(), "one coloured part a character");

        Component orb = new ItemStack(ModItems.UNSTABLE_ORB.get()).m_41786_();
        assertEquals("Unstable Orb", orb.getString());
        for (Component part : orb.m_7360_()) {
            // Each part of the orb's name must stay within the dark-to-full red band.
            assertBetween(0x7F0010, 0xFF0000, color(part));
        }
        List<Component> tooltip = new ItemStack(ModItems.UNSTABLE_ORB.get()).m_41651_(game.player(), null);
        assertEquals(Component.m_237115_("item.pelsarix.unstable_orb.desc").getString(), tooltip.get(1).getString());
        // The second tooltip line shows the description's text, and more than four distinct
        // colours among its parts show it is a gradient rather than a single colour.
        assertTrue(tooltip.get(1).m_7360_().stream().map(WorldTerraItemsTest::color).distinct().count() > 4, "gradient");
        game.quit();
    }

    @Test
    void p4OrbsAreDrawnWithTheirGeoModelAndTheAnimationTheirStackAsksFor() {
        Game game = Play.start();
        List<String> out = Play.run(game, "hold pelsarix:unstable_orb", "tick", "render");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[render] geo pelsarix:geo/unstable_orb.geo.json, texture "
                + "pelsarix:textures/item/unstable_orb.png, FIRST_PERSON_RIGHT_HAND, idle_controller: animation.unstable_orb.idle (loop)")), out::toString);
        // No render line may mention anything missing, so the orb's model, texture and animation
        // must all resolve.
        assertTrue(out.stream().noneMatch(l -> l.contains("missing")), out::toString);

        Play.run(game, "hold pelsarix:unstable_orb_admin");
        ItemStack admin = game.player().m_21205_();
        admin.m_41784_().m_128379_("UnstableOrbExploding", true);
        // Setting UnstableOrbExploding and UnstableOrbExplodeSeq on the held stack is enough for
        // the renderer to play the admin orb's explode animation once.
        admin.m_41784_().m_128405_("UnstableOrbExplodeSeq", 1);
        out = Play.run(game, "tick", "render");
        assertTrue(out.stream().anyMatch(l -> l.contains("geo pelsarix:geo/unstable_orb_admin.geo.json")
                && l.contains("animation.unstable_orb_admin.explode (play once)")), out::toString);
        game.quit();
    }

    @Test
    void colourRulesClampBrightenAndStayInTheirRanges() {
        // 0xF0 is 240, and 240 times 1.14 is 273.6, which clamps to FF; 0x98 is 152, and 152 times
        // 1.14 is 173.28, giving AD.
        assertEquals(0xFFADFF, StarItem.brighten(0xF098F0, 1.14f), "channels clamp at 255");
        // Halving FF gives 127.5, which becomes 0x80, so the lerp rounds rather than truncating;
        // C0 and 80 halve exactly to 60 and 40.
        assertEquals(0x806040, StarItem.lerpRgb(0x000000, 0xFFC080, 0.5f));
        assertEquals(0xFFC080, StarItem.lerpRgb(0x000000, 0xFFC080, 7f), "t is clamped to 1");
        int glow = StarItem.brighten(0x2AB02E, 1.14f);
        // Whatever its two int arguments, the pulsed colour must stay between the 0.9 mix and the
        // glow, the same band the arcane star's name is checked against.
        assertBetween(StarItem.lerpRgb(0x2AB02E, glow, 0.9f), glow, StarItem.pulseColor(0x2AB02E, glow, 2800, 700));
        assertEquals(5, TerraStarsItem.rainbowName("Terra").m_7360_().size());
    }
}
