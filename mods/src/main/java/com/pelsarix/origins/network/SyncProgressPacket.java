/*
 * Turns an origin's progress snapshot into a positional format and back: the level, counters,
 * lifetime xp, a variable list of bonus lines and four trailing text fields. It hands the decoded
 * record to a client handler found by name. The list is sent as a count followed by that many
 * strings, and the last three strings are optional on read.
 */
package com.pelsarix.origins.network;

import com.pelsarix.origins.origin.PlayerOrigin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client: the player's origin progression (level, lifetime stats,
 * active bonuses, and the "next reward" line).
 */
public record SyncProgressPacket(
        String originId, int level, int xp, int xpToNext, long lifetimeXp,
        int machines, int structures, int bosses, int spellsCast, int elements, int dimensions,
        List<String> bonusLines, String nextReward,
        String nextObjective, String nextCategory, String nextSource) {

    public static void encode(SyncProgressPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.originId);
        buf.m_130130_(msg.level);
        // xp and xpToNext are always sent as zero.
        buf.m_130130_(0);
        buf.m_130130_(0);
        // lifetimeXp is the only long and has its own writer, m_130103_, matched by m_130258_ in
        // decode.
        buf.m_130103_(msg.lifetimeXp);
        buf.m_130130_(msg.machines);
        buf.m_130130_(msg.structures);
        buf.m_130130_(msg.bosses);
        buf.m_130130_(msg.spellsCast);
        buf.m_130130_(msg.elements);
        buf.m_130130_(msg.dimensions);
        // bonusLines must be non-null; its size goes first so decode knows how many strings
        // follow, e.g. two lines are sent as 2, "a", "b".
        buf.m_130130_(msg.bonusLines.size());
        for (String s : msg.bonusLines) buf.m_130070_(s);
        buf.m_130070_(msg.nextReward == null ? "" : msg.nextReward);
        buf.m_130070_(msg.nextObjective == null ? "" : msg.nextObjective);
        buf.m_130070_(msg.nextCategory == null ? "" : msg.nextCategory);
        buf.m_130070_(msg.nextSource == null ? "" : msg.nextSource);
    }

    public static SyncProgressPacket decode(FriendlyByteBuf buf) {
        String originId = buf.m_130277_();
        int level = buf.m_130242_();
        int xp = buf.m_130242_();
        int xpToNext = buf.m_130242_();
        long lifetimeXp = buf.m_130258_();
        int machines = buf.m_130242_();
        int structures = buf.m_130242_();
        int bosses = buf.m_130242_();
        int spellsCast = buf.m_130242_();
        int elements = buf.m_130242_();
        int dimensions = buf.m_130242_();
        int lineCount = buf.m_130242_();
        // A negative lineCount makes the ArrayList constructor throw IllegalArgumentException, so
        // a bad count fails here before the loop runs.
        List<String> lines = new ArrayList<>(lineCount);
        for (int i = 0; i < lineCount; i++) lines.add(buf.m_130277_());
        String nextReward = buf.m_130277_();
        // nextReward is read unconditionally, but the three fields after it fall back to "" once
        // the buffer is exhausted.
        String nextObjective = buf.isReadable() ? buf.m_130277_() : "";
        String nextCategory = buf.isReadable() ? buf.m_130277_() : "";
        String nextSource = buf.isReadable() ? buf.m_130277_() : "";
        return new SyncProgressPacket(originId, level, xp, xpToNext, lifetimeXp,
                machines, structures, bosses, spellsCast, elements, dimensions, lines, nextReward,
                nextObjective, nextCategory, nextSource);
    }

    public static void handle(SyncProgressPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientOnly.run(
                "com.pelsarix.origins.client.ClientNetworkHandlers", "handleSyncProgress",
                new Class[]{SyncProgressPacket.class}, msg));
        ctx.get().setPacketHandled(true);
    }

    /**
     * Maps originId through PlayerOrigin.byIdOrNone on each call instead of storing the resolved
     * value.
     */
    public PlayerOrigin origin() {
        return PlayerOrigin.byIdOrNone(originId);
    }
}
