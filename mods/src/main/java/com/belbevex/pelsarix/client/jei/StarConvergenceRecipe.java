/*
 * Singleton display-only recipe holding the nine star item ids. The plugin registers INSTANCE as
 * the only Star Convergence recipe, and both the grid and catalyst registration walk STAR_IDS in
 * order.
 */
package com.belbevex.pelsarix.client.jei;

/** Marker recipe used purely for JEI display. */
public final class StarConvergenceRecipe {
    public static final StarConvergenceRecipe INSTANCE = new StarConvergenceRecipe();
    public static final String[] STAR_IDS = new String[]{
            "pelsarix:celestial_star", "pelsarix:earthen_star", "pelsarix:arcane_star",
            "pelsarix:astral_star", "pelsarix:verdant_star", "pelsarix:infernal_star",
            "pelsarix:ethereal_star", "pelsarix:ruinous_star", "pelsarix:radiant_star"
    };
    public static final String RESULT_ID = "pelsarix:unstable_orb";
    private StarConvergenceRecipe() {}
}
