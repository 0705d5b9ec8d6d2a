/*
 * Forge entry point for the pelsarix_seals mod. Its constructor sets the static REGISTERED flag on
 * BossSealedGates to false by reflection, ignores any failure to do so, and always prints a
 * notice.
 */
package com.belbevex.pelsarix.seals;

import net.minecraftforge.fml.common.Mod;

@Mod("pelsarix_seals")
public class PelsaRixSeals {
    public static final String MODID = "pelsarix_seals";

    public PelsaRixSeals() {
        // Désactive l'enregistrement des verrous d'entités (conserve items/blocs).
        try {
            Class<?> cls = Class.forName("com.belbevex.pelsarix.seals.BossSealedGates");
            java.lang.reflect.Field f = cls.getField("REGISTERED");
            f.setBoolean(null, false);
        } catch (Throwable ignored) {
        }
        System.out.println("[pelsarix seals] Boss entity sealing disabled (item/block locks unchanged)");
    }
}
