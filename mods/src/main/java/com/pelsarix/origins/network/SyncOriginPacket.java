/*
 * Copies the server's origin id, and whether a choice has been made, onto the client.
 * WTONetwork.syncTo builds it from the player's capability, and SelectOriginPacket calls syncTo
 * after a pick or a refused reselect.
 */
package com.pelsarix.origins.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: sync selection state. */
public record SyncOriginPacket(String originId, boolean selected) {

    public static void encode(SyncOriginPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.originId);
        buf.writeBoolean(msg.selected);
    }

    public static SyncOriginPacket decode(FriendlyByteBuf buf) {
        return new SyncOriginPacket(buf.m_130277_(), buf.readBoolean());
    }

    public static void handle(SyncOriginPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The handler gets the raw id string, not a resolved origin.
        ctx.get().enqueueWork(() -> ClientOnly.run(
                "com.pelsarix.origins.client.ClientNetworkHandlers", "handleSyncOrigin",
                new Class[]{String.class, boolean.class}, msg.originId, msg.selected));
        ctx.get().setPacketHandled(true);
    }
}
