/*
 * Looks up GameStages stages through reflection, so this code runs whether or not GameStages is
 * installed. isPresent caches whether the mod is loaded. playerHasStage finds and caches
 * GameStageHelper.hasStage on first use and then calls it. anyOnlinePlayerHasStage runs that check
 * on each online player until one matches.
 */
package com.pelsarix.entityattrs.postignis;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

/**
 * Optional GameStages integration. Reflection targets
 * {@code net.darkhax.gamestages.GameStageHelper#hasStage(Player, String)}.
 * <p>
 * Used on player login and server start to pick up {@code defeat_ignis} from players' stages.
 */
public final class PostIgnisGameStagesBridge {
    private static final String MODID = "gamestages";

    /**
     * Null until isPresent first runs; after that the answer stays fixed.
     */
    private static Boolean present;
    /**
     * Filled on the first successful lookup; if the lookup throws, it stays null and the next call
     * tries again.
     */
    private static Method hasStageMethod;

    private PostIgnisGameStagesBridge() {}

    public static boolean isPresent() {
        if (present == null) {
            present = ModList.get().isLoaded(MODID);
        }
        return present;
    }

    /**
     * Reflective {@code GameStageHelper.hasStage(player, stage)} — safe if GameStages is absent.
     */
    public static boolean playerHasStage(ServerPlayer player, String stage) {
        if (player == null || stage == null || stage.isEmpty() || !isPresent()) {
            return false;
        }
        try {
            if (hasStageMethod == null) {
                Class<?> helper = Class.forName("net.darkhax.gamestages.GameStageHelper");
                hasStageMethod = helper.getMethod("hasStage", Player.class, String.class);
            }
            Object result = hasStageMethod.invoke(null, player, stage);
            // Only a Boolean true counts; any other result, and any error from class loading,
            // method lookup or the call itself, gives false.
            return result instanceof Boolean b && b;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean anyOnlinePlayerHasStage(MinecraftServer server, String stage) {
        if (server == null || !isPresent()) {
            return false;
        }
        // Returns true at the first player holding the stage; an empty player list gives false.
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        for (ServerPlayer sp : players) {
            if (playerHasStage(sp, stage)) {
                return true;
            }
        }
        return false;
    }
}
