/*
 * Carries a level-up notice from server to client: the origin id, the two levels, a reward line, a
 * milestone flag, and an action title and detail. On arrival it forwards all seven values to a
 * client handler found by name.
 */
package com.pelsarix.origins.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: an origin just leveled up. */
public record LevelUpPacket(String originId, int fromLevel, int toLevel,
                            String reward, boolean milestone, String actionTitle, String actionDetail) {

    public static void encode(LevelUpPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.originId);
        buf.m_130130_(msg.fromLevel);
        buf.m_130130_(msg.toLevel);
        // Only reward, actionTitle and actionDetail become "" when null, and originId is written
        // as is; a null reward arrives as an empty string, so the client cannot tell the two
        // apart.
        buf.m_130070_(msg.reward == null ? "" : msg.reward);
        buf.writeBoolean(msg.milestone);
        buf.m_130070_(msg.actionTitle == null ? "" : msg.actionTitle);
        buf.m_130070_(msg.actionDetail == null ? "" : msg.actionDetail);
    }

    public static LevelUpPacket decode(FriendlyByteBuf buf) {
        String originId = buf.m_130277_();
        int from = buf.m_130242_();
        int to = buf.m_130242_();
        String reward = buf.m_130277_();
        boolean milestone = buf.readBoolean();
        // The last two strings are optional on the wire: a buffer that ends right after milestone
        // decodes with both set to "".
        String actionTitle = buf.isReadable() ? buf.m_130277_() : "";
        String actionDetail = buf.isReadable() ? buf.m_130277_() : "";
        return new LevelUpPacket(originId, from, to, reward, milestone, actionTitle, actionDetail);
    }

    public static void handle(LevelUpPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientOnly.run(
                "com.pelsarix.origins.client.ClientNetworkHandlers", "handleLevelUp",
                new Class[]{String.class, int.class, int.class, String.class, boolean.class, String.class, String.class},
                msg.originId(), msg.fromLevel(), msg.toLevel(), msg.reward(), msg.milestone(), msg.actionTitle(), msg.actionDetail()));
        ctx.get().setPacketHandled(true);
    }
}
