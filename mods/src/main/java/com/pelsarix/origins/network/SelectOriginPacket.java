package com.pelsarix.origins.network;

import com.pelsarix.origins.compat.WorldFallCompat;
import com.pelsarix.origins.config.WTOConfig;
import com.pelsarix.origins.cursedring.CursedRingHelper;
import com.pelsarix.origins.cursedring.CursedRingManager;
import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.util.OriginHelper;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: player chose an origin in the menu. */
public record SelectOriginPacket(String originId) {

    public static void encode(SelectOriginPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.originId);
    }

    public static SelectOriginPacket decode(FriendlyByteBuf buf) {
        // The id is capped at 64 characters; longer input fails decoding before the handler runs.
        return new SelectOriginPacket(buf.m_130136_(64));
    }

    public static void handle(SelectOriginPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A packet with no sending player is dropped.
            if (player == null) return;

            PlayerOrigin requested = PlayerOrigin.byIdOrNone(msg.originId());
            // Origins that are not selectable are rejected.
            if (!requested.isSelectable()) return;

            OriginHelper.get(player).ifPresent(cap -> {
                boolean already = cap.hasSelected();
                if (already) {
                    // Re-selection path: allowed when config permits, when this is
                    // the one free reselect and it hasn't been spent, or for ops.
                    boolean allow = WTOConfig.SERVER.allowReselect.get();
                    boolean free = WTOConfig.SERVER.freeReselectOnce.get() && !cap.isFreeReselectUsed();
                    // Permission level 2 lets operators reselect even when config and the free
                    // reselect both refuse.
                    if (!allow && !free && !player.m_20310_(2)) {
                        player.m_213846_(Component.m_237115_("message.pelsarix_origins.reselect_denied"));
                        // The client applied the pick optimistically; the sync puts back the kept origin.
                        WTONetwork.syncTo(player);
                        return;
                    }
                    // The free reselect is spent only by non-operators, so operators never use it
                    // up.
                    if (free && !player.m_20310_(2)) {
                        cap.setFreeReselectUsed(true);
                    }
                }

                boolean firstSelect = !already;
                // The choice is stored before the sync, so the client is sent the new origin.
                OriginHelper.select(player, requested);
                WTONetwork.syncTo(player);

                if (firstSelect) {
                    WorldFallCompat.notifyOriginSelected(player);
                    // Cursed Ring intro — only on first selection, not on reselect.
                    if (!CursedRingHelper.hasDecided(player)) {
                        // The Cursed Ring delay is armed only on a first choice and only if the
                        // player has not already decided.
                        CursedRingManager.armDelay(player, false);
                    }
                }
            });
        });
        context.setPacketHandled(true);
    }
}
