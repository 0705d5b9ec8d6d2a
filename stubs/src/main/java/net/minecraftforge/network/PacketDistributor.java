// Stand-in for Forge's PacketDistributor: who a client-bound message goes to. Only PLAYER (one
// player) is used by the mods. A target resolves to its players when the message is sent.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    /**
     * Only PLAYER; Forge also has ALL, NEAR and others.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>("PLAYER", p -> p == null ? List.of() : List.of(p));

    private final String name;
    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(String name, Function<T, List<ServerPlayer>> players) {
        this.name = name;
        this.players = players;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(name, () -> players.apply(input.get()));
    }

    public static final class PacketTarget {
        private final String name;
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(String name, Supplier<List<ServerPlayer>> players) {
            this.name = name;
            this.players = players;
        }

        /** Host: the players this target covers, resolved now. */
        public List<ServerPlayer> players() {
            return players.get();
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
