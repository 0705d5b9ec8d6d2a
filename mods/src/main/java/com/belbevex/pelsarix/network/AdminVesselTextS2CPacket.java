/*
 * Carries one tick duration from server to client, where handle starts the admin vessel text
 * effect in ClientEffects; decode reads the single int written by encode.
 */
package com.belbevex.pelsarix.network;

import com.belbevex.pelsarix.client.ClientEffects;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class AdminVesselTextS2CPacket {
    private final int durationTicks;

    public AdminVesselTextS2CPacket(int durationTicks) {
        this.durationTicks = durationTicks;
    }

    public static void encode(AdminVesselTextS2CPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.durationTicks);
    }

    public static AdminVesselTextS2CPacket decode(FriendlyByteBuf buf) {
        return new AdminVesselTextS2CPacket(buf.m_130242_());
    }

    /**
     * The effect start is queued to run on the main thread, and the packet is marked handled right
     * after queuing.
     */
    public static void handle(AdminVesselTextS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientEffects.startAdminVesselText(msg.durationTicks));
        ctx.get().setPacketHandled(true);
    }
}
