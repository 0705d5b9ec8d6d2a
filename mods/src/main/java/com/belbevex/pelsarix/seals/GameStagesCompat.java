/*
 * Lets the mod read, grant and sync GameStages stages without a compile-time dependency. Nothing
 * is queried unless Forge's ModList reports the gamestages mod as loaded; the helper methods are
 * then looked up by reflection and cached in static fields. hasStage also accepts known
 * alternative stage names. addStage acts only for a ServerPlayer that lacks the stage, then syncs
 * the player and reads the stage back to confirm it. Reflection failures are caught and turn into
 * false or no action.
 */
package com.belbevex.pelsarix.seals;

import java.lang.reflect.Method;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

/**
 * Compatibilité GameStages via réflexion. Optionnel (mod absent = no-op).
 */
public final class GameStagesCompat {

    private static final String MODID = "gamestages";

    /* Aliases connus (tolérance de noms) */
    private static final String[][] STAGE_ALIASES = new String[][]{
            { "defeat_meetyourfight_rosalyne", "defeat_myf_rosalyne" },
            { "defeat_meetyourfight_swampjaw", "defeat_myf_swampjaw" },
            { "defeat_meetyourfight_bellringer", "defeat_myf_bellringer" },
            { "defeat_meetyourfight_dame_fortuna", "defeat_myf_dame_fortuna" },
    };

    /* Caches réflexion */
    private static Boolean present;
    /** GameStageHelper.hasStage(Player,String) */
    private static Method hasStage;
    /** GameStageHelper.addStage(ServerPlayer,String) OU (ServerPlayer,String[]) */
    private static Method addStage;
    /**
     * True when the resolved addStage takes a String[] as its second parameter, so the stage must
     * be wrapped in an array at call time.
     */
    private static boolean addStageUsesArray;
    /** GameStageHelper.getPlayerData(Player) */
    private static Method getPlayerData;
    /** IStageData.hasStage(String) */
    private static Method dataHasStage;
    /** IStageData.addStage(String) */
    private static Method dataAddStage;

    /** GameStageHelper.syncPlayer(ServerPlayer) / (Player) */
    private static Method syncPlayer;

    /* Résolutions effectuées (paresseuses) */
    private static boolean resolvedAdd;
    /**
     * These flags are set before the lookup is attempted, so a failed lookup is never retried and
     * the matching Method stays null for the rest of the run.
     */
    private static boolean resolvedSync;
    private static boolean resolvedData;

    private GameStagesCompat() {}

    public static boolean isPresent() {
        // Null means the mod list has not been asked yet; the first answer is kept for all later
        // calls.
        if (present == null) {
            present = ModList.get().isLoaded(MODID);
        }
        return present;
    }

    public static boolean hasStage(Player player, String stage) {
        // direct
        if (hasStageDirect(player, stage)) return true;
        // alias
        if (stage == null) return false;
        // Each pair works both ways: asking for defeat_myf_swampjaw also succeeds when the player
        // holds only defeat_meetyourfight_swampjaw, and the reverse holds as well.
        for (String[] pair : STAGE_ALIASES) {
            if (pair[0].equals(stage) && hasStageDirect(player, pair[1])) return true;
            if (pair[1].equals(stage) && hasStageDirect(player, pair[0])) return true;
        }
        return false;
    }

    private static boolean hasStageDirect(Player player, String stage) {
        if (player == null || stage == null || stage.isEmpty()) return false;
        if (!isPresent()) return false;
        try {
            // First route: fetch the player's stage data object and ask it directly. A false or
            // failed answer falls through to the helper below instead of returning false.
            resolveData(); // récupère IStageData + ses méthodes si possible
            if (getPlayerData != null && dataHasStage != null) {
                Object data = getPlayerData.invoke(null, player);
                if (data != null) {
                    Object result = dataHasStage.invoke(data, stage);
                    if (result instanceof Boolean b && b) return true;
                }
            }
        } catch (Throwable ignored) {}

        try {
            // Unlike the other lookups, this one has no resolved flag, so if it fails, hasStage
            // stays null and the lookup is tried again on the next call.
            if (hasStage == null) {
                Class<?> helper = Class.forName("net.darkhax.gamestages.GameStageHelper");
                hasStage = helper.getMethod("hasStage", Player.class, String.class);
            }
            Object result = hasStage.invoke(null, player, stage);
            return (result instanceof Boolean b) && b;
        } catch (Throwable ignored) {}
        return false;
    }

    public static boolean addStage(Player player, String stage) {
        if (player == null || stage == null || stage.isEmpty()) return false;
        if (!isPresent()) return false;
        // Returns false when the stage is already held, so a true result from this method means
        // this call granted it.
        if (hasStageDirect(player, stage)) return false;

        ServerPlayer sp = (player instanceof ServerPlayer s) ? s : null;
        // Players on the client side are never granted stages; the call just returns false.
        if (sp == null) return false; // ajout uniquement côté serveur

        try {
            resolveAddStage(); // détecte la variante (String) ou (String[])
            if (addStage == null) return false;

            // The array variant needs the stage wrapped in a one-element String[]. Passing the
            // plain String would make invoke throw, and the catch would turn that into false.
            if (addStageUsesArray) {
                addStage.invoke(null, sp, new String[]{stage});
            } else {
                addStage.invoke(null, sp, stage);
            }
            // Synchronise le joueur
            syncPlayer(sp);
            // Vérifie que c’est bien pris
            return hasStageDirect(player, stage);
        } catch (Throwable ignored) {}
        return false;
    }

    public static void syncPlayer(Player player) {
        if (player == null || !isPresent()) return;
        ServerPlayer sp = (player instanceof ServerPlayer s) ? s : null;
        if (sp == null) return;
        try {
            resolveSyncPlayer();
            if (syncPlayer != null) {
                syncPlayer.invoke(null, sp);
            }
        } catch (Throwable ignored) {}
    }

    /* ---------- Résolution paresseuse ---------- */

    private static void resolveData() {
        if (resolvedData) return;
        resolvedData = true;
        try {
            Class<?> helper = Class.forName("net.darkhax.gamestages.GameStageHelper");
            getPlayerData   = helper.getMethod("getPlayerData", Player.class);
            Class<?> dataClass = Class.forName("net.darkhax.gamestages.data.IStageData");
            dataHasStage = dataClass.getMethod("hasStage", String.class);
            dataAddStage = dataClass.getMethod("addStage", String.class);
        } catch (Throwable ignored) {
            getPlayerData = null;
            dataHasStage = null;
            dataAddStage = null;
        }
    }

    private static void resolveAddStage() throws ClassNotFoundException {
        if (resolvedAdd) return;
        resolvedAdd = true;
        Class<?> helper = Class.forName("net.darkhax.gamestages.GameStageHelper");

        /* Première variante trouvée : addStage(ServerPlayer, String[]) ou addStage(ServerPlayer, String) */
        for (Method m : helper.getMethods()) {
            if (!"addStage".equals(m.getName())) continue;
            Class<?>[] p = m.getParameterTypes();
            // isAssignableFrom accepts a first parameter typed ServerPlayer or any supertype of
            // it. Because getMethods() returns methods in no fixed order, either variant may be
            // picked when both exist. If neither matches, addStage stays null.
            if (p.length == 2 && p[0].isAssignableFrom(ServerPlayer.class)) {
                if (p[1].isArray() && p[1].getComponentType() == String.class) {
                    addStage = m;
                    addStageUsesArray = true;
                    return;
                }
                if (p[1] == String.class) {
                    addStage = m;
                    addStageUsesArray = false;
                    return;
                }
            }
        }
    }

    private static void resolveSyncPlayer() throws ClassNotFoundException {
        if (resolvedSync) return;
        resolvedSync = true;
        Class<?> helper = Class.forName("net.darkhax.gamestages.GameStageHelper");
        try {
            // Prefers the ServerPlayer overload and falls back to Player. If neither exists,
            // syncPlayer stays null and syncing is skipped silently.
            syncPlayer = helper.getMethod("syncPlayer", ServerPlayer.class);
        } catch (NoSuchMethodException e) {
            try {
                syncPlayer = helper.getMethod("syncPlayer", Player.class);
            } catch (NoSuchMethodException e2) {
                syncPlayer = null;
            }
        }
    }
}
