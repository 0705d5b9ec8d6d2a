/*
 * Reads the player's cursed ring capability and turns it into three yes/no answers; a player
 * without the capability gets false for each. shouldResume is also false once the player has
 * decided, even when the capability itself still asks to resume.
 */
package com.pelsarix.origins.cursedring;

import com.pelsarix.origins.capability.CursedRingCapability;
import com.pelsarix.origins.capability.CursedRingCapabilityProvider;

import java.util.Optional;

import net.minecraft.world.entity.player.Player;

public final class CursedRingHelper {
    private CursedRingHelper() {
    }

    public static Optional<CursedRingCapability> get(Player player) {
        return player.getCapability(CursedRingCapabilityProvider.CURSED_RING_CAP).resolve();
    }

    public static boolean isCompleted(Player player) {
        return get(player).map(CursedRingCapability::isEncounterCompleted).orElse(false);
    }

    public static boolean hasDecided(Player player) {
        return get(player).map(CursedRingCapability::hasDecided).orElse(false);
    }

    public static boolean shouldResume(Player player) {
        return get(player).map(cap -> cap.shouldResume() && !cap.hasDecided()).orElse(false);
    }
}
