/*
 * Turns a 21-field snapshot of a Cursed Ring sequence into a buffer and back, then passes the
 * whole record to a client handler resolved by name on the main thread. encode and decode form a
 * fixed positional format with no tags or lengths, so each field is known only by its place.
 */
package com.pelsarix.origins.network;

import com.pelsarix.origins.cursedring.CursedRingPhase;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client: the live Cursed Ring sequence state.
 */
public record CursedRingStatePacket(
        int phaseId,
        double ringX, double ringY, double ringZ,
        double eventX, double eventY, double eventZ,
        int phaseTicks,
        int totalTicks,
        int decisionTimerTicks,
        boolean faint,
        float cameraStrength,
        float soundVolume,
        float particleDensity,
        boolean screenEffects,
        byte messageIndex,
        boolean interactable,
        boolean timerWarning,
        float warningIntensity,
        float horizontalDistance,
        boolean distanceTrackingActive) {

    /**
     * The field order here is the wire format and must match decode position by position; the
     * fixed-width part is six doubles (48 bytes), five floats (20), five booleans (5) and one
     * byte, 74 bytes in all, plus the four int fields written with m_130130_.
     */
    public static void encode(CursedRingStatePacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.phaseId);
        buf.writeDouble(msg.ringX);
        buf.writeDouble(msg.ringY);
        buf.writeDouble(msg.ringZ);
        buf.writeDouble(msg.eventX);
        buf.writeDouble(msg.eventY);
        buf.writeDouble(msg.eventZ);
        buf.m_130130_(msg.phaseTicks);
        buf.m_130130_(msg.totalTicks);
        buf.m_130130_(msg.decisionTimerTicks);
        buf.writeBoolean(msg.faint);
        buf.writeFloat(msg.cameraStrength);
        buf.writeFloat(msg.soundVolume);
        buf.writeFloat(msg.particleDensity);
        buf.writeBoolean(msg.screenEffects);
        // writeByte keeps the low eight bits and readByte returns a signed byte, so every byte
        // value of messageIndex comes through unchanged.
        buf.writeByte(msg.messageIndex);
        buf.writeBoolean(msg.interactable);
        buf.writeBoolean(msg.timerWarning);
        buf.writeFloat(msg.warningIntensity);
        buf.writeFloat(msg.horizontalDistance);
        buf.writeBoolean(msg.distanceTrackingActive);
    }

    public static CursedRingStatePacket decode(FriendlyByteBuf buf) {
        return new CursedRingStatePacket(
                buf.m_130242_(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.m_130242_(), buf.m_130242_(), buf.m_130242_(),
                buf.readBoolean(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readBoolean(), buf.readByte(),
                buf.readBoolean(), buf.readBoolean(), buf.readFloat(),
                buf.readFloat(), buf.readBoolean());
    }

    public static void handle(CursedRingStatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientOnly.run(
                "com.pelsarix.origins.client.ClientNetworkHandlers", "handleCursedRingState",
                new Class[]{CursedRingStatePacket.class}, msg));
        ctx.get().setPacketHandled(true);
    }

    /**
     * The phase is not stored; each call maps phaseId through CursedRingPhase.byId again.
     */
    public CursedRingPhase phase() {
        return CursedRingPhase.byId(phaseId);
    }
}
