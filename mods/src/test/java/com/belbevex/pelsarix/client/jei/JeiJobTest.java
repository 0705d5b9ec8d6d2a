/*
 * Checks what the JEI plugin registers: its three recipe categories with their sizes, icons,
 * recipe counts and catalysts, and the slot layouts of the Infusing, Summoning and Star
 * Convergence recipes. One test runs with Modest Magic loaded and one with the game started
 * without it, comparing printed [jei] lines, and the last builds infusing recipes with one to
 * eight infusions to check that Jei.layout spaces them evenly on a circle.
 */
package com.belbevex.pelsarix.client.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.baisylia.modestmagic.recipe.custom.InfusingRecipe;

import host.Game;
import host.Jei;
import host.Play;

import java.util.Collections;
import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.world.item.crafting.Ingredient;

import org.junit.jupiter.api.Test;

/** Job P6: the JEI plugin's categories, recipe layouts and catalysts, with and without Modest Magic. */
class JeiJobTest {
    static void assertContainsInOrder(List<String> out, String... lines) {
        // indexOfSubList needs the lines to appear consecutively and in the given order, so these
        // checks also fix the order of the slots.
        assertTrue(Collections.indexOfSubList(out, List.of(lines)) >= 0, "missing " + List.of(lines) + " in " + out);
    }

    @Test
    void p6JeiShowsTheThreeCategoriesTheirLayoutsAndCatalysts() {
        Game game = Play.start();
        List<String> out = Play.run(game, "jei");
        assertContainsInOrder(out, "[jei] plugin pelsarix:jei_plugin");
        // Only the category summary lines are compared, which pins the sizes (150x80 or 150x72),
        // the icons and the recipe counts together.
        assertEquals(List.of("[jei] category Infusing (modestmagic:infusing) 150x80, icon modestmagic:altar: 2 recipes",
                "[jei] category Summoning (modestmagic:summoning) 150x80, icon modestmagic:altar: 1 recipe",
                "[jei] category Star Convergence (pelsarix:star_convergence) 150x72, icon pelsarix:unstable_orb: 1 recipe"),
                out.stream().filter(l -> l.startsWith("[jei] category")).toList());
        // Infusing: base in the centre, the four infusions on the circle from the top, clockwise, then the result.
        assertContainsInOrder(out, "[jei]   recipe 2",
                "[jei]     INPUT at 32,28: minecraft:nether_star",
                "[jei]     INPUT at 32,2: pelsarix:celestial_star",
                "[jei]     INPUT at 58,28: pelsarix:astral_star",
                "[jei]     INPUT at 32,54: pelsarix:radiant_star",
                "[jei]     INPUT at 6,28: pelsarix:ethereal_star",
                "[jei]     OUTPUT at 118,28: pelsarix:terra_stars",
                "[jei]     CATALYST at 118,56: modestmagic:altar",
                "[jei]   catalysts: modestmagic:altar");
        // One Summoning input slot lists two alternatives, bone and rotten flesh, at the same
        // position.
        assertContainsInOrder(out, "[jei]     INPUT at 55,41: minecraft:bone, minecraft:rotten_flesh");
        // Star Convergence puts its nine stars on a three-by-three grid starting at 10,10 with a
        // 20-pixel step, and its output at 110,28; each star and the orb are also listed as
        // catalysts.
        assertContainsInOrder(out, "[jei]   recipe 1",
                "[jei]     INPUT at 10,10: pelsarix:celestial_star", "[jei]     INPUT at 30,10: pelsarix:earthen_star",
                "[jei]     INPUT at 50,10: pelsarix:arcane_star", "[jei]     INPUT at 10,30: pelsarix:astral_star",
                "[jei]     INPUT at 30,30: pelsarix:verdant_star", "[jei]     INPUT at 50,30: pelsarix:infernal_star",
                "[jei]     INPUT at 10,50: pelsarix:ethereal_star", "[jei]     INPUT at 30,50: pelsarix:ruinous_star",
                "[jei]     INPUT at 50,50: pelsarix:radiant_star", "[jei]     OUTPUT at 110,28: pelsarix:unstable_orb",
                "[jei]   catalysts: pelsarix:celestial_star, pelsarix:earthen_star, pelsarix:arcane_star, pelsarix:astral_star, "
                        + "pelsarix:verdant_star, pelsarix:infernal_star, pelsarix:ethereal_star, pelsarix:ruinous_star, "
                        + "pelsarix:radiant_star, pelsarix:unstable_orb");
        game.quit();
    }

    @Test
    void p6WithoutModestMagicOnlyStarConvergenceHasRecipes() {
        // Without Modest Magic both of its categories are still registered, but their icons fall
        // back to the nether star and they have no recipes.
        List<String> out = Play.process(List.of("--without", "modestmagic"), "jei");
        assertEquals(List.of("[jei] category Infusing (modestmagic:infusing) 150x80, icon minecraft:nether_star: 0 recipes",
                "[jei] category Summoning (modestmagic:summoning) 150x80, icon minecraft:nether_star: 0 recipes",
                "[jei] category Star Convergence (pelsarix:star_convergence) 150x72, icon pelsarix:unstable_orb: 1 recipe"),
                out.stream().filter(l -> l.startsWith("[jei] category")).toList());
        // Exactly two categories, Infusing and Summoning, report no catalysts, while Star
        // Convergence keeps its own.
        assertEquals(2, out.stream().filter(l -> l.equals("[jei]   catalysts: none")).count(), String.join("\n", out));
        assertContainsInOrder(out, "[jei]     OUTPUT at 110,28: pelsarix:unstable_orb");
        assertTrue(out.stream().noneMatch(l -> l.contains("modestmagic:altar")), String.join("\n", out));
    }

    @Test
    void infusionsSitEvenlyOnTheCircleFromTheTopClockwise() {
        for (int n = 1; n <= 8; n++) {
            InfusingRecipe recipe = new InfusingRecipe(Ingredient.of(List.of()),
                    Collections.nCopies(n, Ingredient.of(List.of())), List.of());
            List<Jei.Slot> slots = Jei.layout(new InfusingJeiCategory(Jei.GUI), recipe).slots().stream()
                    .filter(s -> s.role() == RecipeIngredientRole.INPUT).toList();
            assertEquals(n + 1, slots.size());
            // A 16-pixel slot at 32,28 has its centre at 40,36, the circle's centre.
            assertEquals(List.of(32, 28), List.of(slots.get(0).x(), slots.get(0).y()), "base in the centre");
            for (int i = 0; i < n; i++) {
                Jei.Slot s = slots.get(i + 1);
                // The slot's centre on the circle of radius 26 round (40, 36), the first straight above, then
                // evenly spaced clockwise (y grows downwards).
                double angle = 2 * Math.PI * i / n - Math.PI / 2;
                // For n = 4, i = 1 the angle is 0, so the centre is at 66,36 and the slot at
                // 58,28, the astral star's position above; the 0.5 tolerance allows for rounding
                // to whole pixels.
                assertEquals(26 * Math.cos(angle), s.x() + 8 - 40, 0.5, n + " infusions, slot " + i + " x");
                assertEquals(26 * Math.sin(angle), s.y() + 8 - 36, 0.5, n + " infusions, slot " + i + " y");
            }
        }
    }
}
