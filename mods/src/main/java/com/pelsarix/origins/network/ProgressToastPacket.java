/*
 * Carries an origin id, a title, a detail line and an xp amount from server to client, where a
 * handler found by name receives all four.
 */
package com.pelsarix.origins.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: toast for a progress action. */
public record ProgressToastPacket(String originId, String title, String detail, int xp) {

    /**
     * Unlike LevelUpPacket, none of the three strings is replaced when null, and decode reads all
     * four fields unconditionally, so the buffer must hold every one.
     */
    public static void encode(ProgressToastPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.originId);
        buf.m_130070_(msg.title);
        buf.m_130070_(msg.detail);
        buf.m_130130_(msg.xp);
    }

    public static ProgressToastPacket decode(FriendlyByteBuf buf) {
        return new ProgressToastPacket(buf.m_130277_(), buf.m_130277_(), buf.m_130277_(), buf.m_130242_());
    }

    public static void handle(ProgressToastPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientOnly.run(
                "com.pelsarix.origins.client.ClientNetworkHandlers", "handleProgressToast",
                new Class[]{String.class, String.class, String.class, int.class},
                msg.originId(), msg.title(), msg.detail(), msg.xp()));
        ctx.get().setPacketHandled(true);
    }
}
