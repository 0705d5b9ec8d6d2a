package com.pelsarix.origins.network;

import com.pelsarix.origins.cursedring.CursedRingManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: the player's answer to the Cursed Ring offer (accept or reject). */
public record CursedRingDecisionPacket(boolean accept) {

    /**
     * The wire format is a single boolean, and decode must read exactly what is written here.
     */
    public static void encode(CursedRingDecisionPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.accept);
    }

    /**
     * Only one boolean is read; true is an accept, false a reject.
     */
    public static CursedRingDecisionPacket decode(FriendlyByteBuf buf) {
        return new CursedRingDecisionPacket(buf.readBoolean());
    }

    /**
     * This runs on the network thread, so nothing touches the player until the queued work runs.
     */
    public static void handle(CursedRingDecisionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The decision is applied on the server thread, where the manager's sessions live.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A packet with no sending player is dropped.
            if (player == null) return;
            // The manager applies the same phase, intro and range rules as a click on the ring,
            // so the packet cannot decide for a player whose choice is not open.
            CursedRingManager.handleDecision(player, msg.accept());
        });
        // The packet is marked handled at once, before the queued work has run.
        context.setPacketHandled(true);
    }
}
