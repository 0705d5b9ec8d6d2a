/*
 * Sends one flag from server to client asking for the origin menu; the client handler is found by
 * name and queued for the main thread, while the packet is marked handled at once.
 */
package com.pelsarix.origins.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: open the origin selection menu. */
public record OpenMenuPacket(boolean forceSelect) {

    public static void encode(OpenMenuPacket msg, FriendlyByteBuf buf) {
        // WTONetwork.openMenu passes this through, and OriginShardItem calls it with true.
        buf.writeBoolean(msg.forceSelect);
    }

    public static OpenMenuPacket decode(FriendlyByteBuf buf) {
        return new OpenMenuPacket(buf.readBoolean());
    }

    public static void handle(OpenMenuPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientOnly.run(
                "com.pelsarix.origins.client.ClientNetworkHandlers", "handleOpenMenu",
                new Class[]{boolean.class}, msg.forceSelect()));
        ctx.get().setPacketHandled(true);
    }
}
