/*
 * Sends a red-sky duration plus a screen-shake duration and strength from server to client, where
 * handle starts the matching ClientEffects.
 */
package com.belbevex.pelsarix.network;

import com.belbevex.pelsarix.client.ClientEffects;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ShockwaveS2CPacket {
    public final int redSkyTicks;
    public final int shakeTicks;
    public final float shakeStrength;

    public ShockwaveS2CPacket(int redSkyTicks, int shakeTicks, float shakeStrength) {
        this.redSkyTicks = redSkyTicks;
        this.shakeTicks = shakeTicks;
        this.shakeStrength = shakeStrength;
    }

    /**
     * Fields are written in a fixed order, two ints then a float, and decode must read them back
     * in exactly that order, or values land in the wrong fields.
     */
    public static void encode(ShockwaveS2CPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.redSkyTicks);
        buf.m_130130_(msg.shakeTicks);
        buf.writeFloat(msg.shakeStrength);
    }

    public static ShockwaveS2CPacket decode(FriendlyByteBuf buf) {
        int red = buf.m_130242_();
        int shake = buf.m_130242_();
        float strength = buf.readFloat();
        return new ShockwaveS2CPacket(red, shake, strength);
    }

    /**
     * Both effects start together in one task queued to run on the main thread, red sky first; the
     * packet is marked handled right after queuing.
     */
    public static void handle(ShockwaveS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ClientEffects.startRedSky(msg.redSkyTicks);
            ClientEffects.startShake(msg.shakeTicks, msg.shakeStrength);
        });
        ctx.get().setPacketHandled(true);
    }
}
