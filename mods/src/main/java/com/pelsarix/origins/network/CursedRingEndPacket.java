/*
 * Carries two booleans from server to client and, on arrival, passes them to a client handler
 * looked up by name.
 */
package com.pelsarix.origins.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: sequence finished; accepted and silent variants differ. */
public record CursedRingEndPacket(boolean accepted, boolean silent) {

    public static void encode(CursedRingEndPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.accepted);
        buf.writeBoolean(msg.silent);
    }

    public static CursedRingEndPacket decode(FriendlyByteBuf buf) {
        return new CursedRingEndPacket(buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(CursedRingEndPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The Class array must match handleCursedRingEnd's parameters exactly, since
        // ClientOnly.run finds it with getMethod; off the client it returns at once.
        ctx.get().enqueueWork(() -> ClientOnly.run(
                "com.pelsarix.origins.client.ClientNetworkHandlers", "handleCursedRingEnd",
                new Class[]{boolean.class, boolean.class},
                msg.accepted(), msg.silent()));
        ctx.get().setPacketHandled(true);
    }
}
