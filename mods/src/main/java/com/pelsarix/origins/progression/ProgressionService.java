/*
 * Keeps the old static progression entry points callable while they do no work. Each method has an
 * empty body or returns a fixed false, 0, or the given id. None of them reads or changes player or
 * origin state, so existing calls compile and run but leave progress untouched.
 */
package com.pelsarix.origins.progression;

import com.pelsarix.origins.origin.PlayerOrigin;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Legacy API compatibility layer.
 *
 * <p>Old award/debug/reset calls are safe no-ops here.</p>
 */
public final class ProgressionService {
    /**
     * Private so the class is used only through its static methods.
     */
    private ProgressionService() {}

    public static void setDebug(ServerPlayer player, boolean on) {
    }

    public static boolean isDebug(ServerPlayer player) {
        // Always false, since setDebug stores nothing.
        return false;
    }

    public static void debug(ServerPlayer player, String message) {
    }

    /** Legacy direct XP award path is disabled. */
    @Deprecated
    public static int award(ServerPlayer player, int amount, String reason, @Nullable String detail) {
        // Callers that read the result as levels granted always get zero.
        return 0;
    }

    /** Backward-compatible unique grant; never grants. */
    public static boolean grantUniqueLevel(ServerPlayer player, PlayerOrigin expectedOrigin, String actionTitle,
            @Nullable String actionDetail) {
        return false;
    }

    /** Never completes an objective. */
    public static boolean completeObjective(ServerPlayer player, PlayerOrigin expectedOrigin, String reason,
            @Nullable String detail) {
        return false;
    }

    // Legacy direct trackers are disabled.
    public static void awardMachine(ServerPlayer player, String itemId, boolean crafted) {}
    public static void awardMachineStack(ServerPlayer player, ItemStack stack, boolean crafted) {}
    public static void awardBoss(ServerPlayer player, String bossId, int ignoredXp, boolean firstKill) {}
    public static void awardSlayerWeapon(ServerPlayer player, ItemStack stack, String reason) {}
    public static void awardSorcererItem(ServerPlayer player, ItemStack stack, String reason) {}
    public static void awardSpellDiscover(ServerPlayer player, String spellId) {}
    public static void awardSpellCast(ServerPlayer player, String spellId, @Nullable String element) {}
    public static void awardStructure(ServerPlayer player, String structureId) {}
    public static void awardDimension(ServerPlayer player, String dimId) {}

    public static String prettyId(String id) {
        // Returns the id unchanged, or an empty string for null, so callers can display it without
        // a null check.
        return id == null ? "" : id;
    }

    /**
     * Holds no per-player state, so there is nothing to clear.
     */
    public static void clearPlayer(ServerPlayer player) {
    }
}
