/*
 * Creates the mod's one SimpleChannel and registers its two server-to-client messages with
 * sequential ids.
 */
package com.belbevex.pelsarix.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetworking {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both sides accept a peer only when its protocol string equals PROTOCOL_VERSION, so peers
     * reporting any other string are rejected.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("pelsarix", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private ModNetworking() {
    }

    /**
     * Ids follow registration order: ShockwaveS2CPacket gets 0 and AdminVesselTextS2CPacket gets
     * 1. Reordering or inserting a message shifts the ids, so both sides must register the same
     * list in the same order before any message is sent.
     */
    public static void register() {
        int id = 0;
        CHANNEL.messageBuilder(ShockwaveS2CPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ShockwaveS2CPacket::encode)
                .decoder(ShockwaveS2CPacket::decode)
                .consumerMainThread(ShockwaveS2CPacket::handle)
                .add();
        CHANNEL.messageBuilder(AdminVesselTextS2CPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(AdminVesselTextS2CPacket::encode)
                .decoder(AdminVesselTextS2CPacket::decode)
                .consumerMainThread(AdminVesselTextS2CPacket::handle)
                .add();
    }
}
