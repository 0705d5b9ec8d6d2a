/*
 * Owns the mod's single SimpleChannel, registers its six message types, and offers two server-side
 * send helpers. register must run before any send, because the channel only knows a message after
 * its builder has called add. syncTo reads the player's origin capability and sends a
 * SyncOriginPacket, while openMenu sends an OpenMenuPacket. Both send to one player through
 * PacketDistributor.PLAYER.
 */
package com.pelsarix.origins.network;

import com.pelsarix.origins.util.OriginHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class WTONetwork {
    /**
     * Both sides accept only a string equal to this, so client and server must carry the same
     * value or the connection is refused.
     */
    private static final String PROTOCOL = "9";

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("pelsarix_origins", "main"))
            .networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(PROTOCOL::equals)
            .serverAcceptedVersions(PROTOCOL::equals)
            .simpleChannel();

    /**
     * Discriminators come from this counter in call order: SyncOriginPacket 0, SelectOriginPacket
     * 1, OpenMenuPacket 2, CursedRingStatePacket 3, CursedRingDecisionPacket 4,
     * CursedRingEndPacket 5; both sides have to register in this same order.
     */
    private static int id = 0;

    public static void register() {
        CHANNEL.messageBuilder(SyncOriginPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SyncOriginPacket::decode).encoder(SyncOriginPacket::encode)
                .consumerMainThread(SyncOriginPacket::handle).add();

        CHANNEL.messageBuilder(SelectOriginPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(SelectOriginPacket::decode).encoder(SelectOriginPacket::encode)
                .consumerMainThread(SelectOriginPacket::handle).add();

        CHANNEL.messageBuilder(OpenMenuPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(OpenMenuPacket::decode).encoder(OpenMenuPacket::encode)
                .consumerMainThread(OpenMenuPacket::handle).add();

        CHANNEL.messageBuilder(CursedRingStatePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(CursedRingStatePacket::decode).encoder(CursedRingStatePacket::encode)
                .consumerMainThread(CursedRingStatePacket::handle).add();

        CHANNEL.messageBuilder(CursedRingDecisionPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(CursedRingDecisionPacket::decode).encoder(CursedRingDecisionPacket::encode)
                .consumerMainThread(CursedRingDecisionPacket::handle).add();

        CHANNEL.messageBuilder(CursedRingEndPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(CursedRingEndPacket::decode).encoder(CursedRingEndPacket::encode)
                .consumerMainThread(CursedRingEndPacket::handle).add();
    }

    public static void syncTo(ServerPlayer player) {
        // If the player has no origin capability, ifPresent skips the send and nothing reaches the
        // client.
        OriginHelper.get(player).ifPresent(cap ->
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new SyncOriginPacket(cap.getOrigin().getId(), cap.hasSelected())));
    }

    // No-op: the server does not send progress.
    @Deprecated
    public static void syncProgress(ServerPlayer player) {}

    public static void openMenu(ServerPlayer player, boolean forceSelect) {
        // forceSelect is passed through unchanged; OriginShardItem calls this with true.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenMenuPacket(forceSelect));
    }
}
