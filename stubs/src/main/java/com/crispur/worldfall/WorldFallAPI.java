// Stand-in for WorldFall's WorldFallAPI: the server entry point other mods call. WorldFallCompat tells
// it of a player's first origin selection (onOriginSelected); the stand-in prints that.
package com.crispur.worldfall;

import host.Console;

import net.minecraft.server.level.ServerPlayer;

public final class WorldFallAPI {
    public static void onOriginSelected(ServerPlayer player) {
        Console.log("[worldfall] onOriginSelected " + player.m_7755_().getString());
    }
}
