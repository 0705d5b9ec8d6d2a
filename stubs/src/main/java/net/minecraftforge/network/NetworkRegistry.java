// Stand-in for Forge's NetworkRegistry: makes simple channels, directly or through ChannelBuilder.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        // Unlike Forge, which records each channel by name and refuses a name already registered,
        // this stub only builds a new SimpleChannel, so a duplicate name passes.
        return new SimpleChannel(name, version, clientAccepts, serverAccepts);
    }

    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version;
        private Predicate<String> clientAccepts;
        private Predicate<String> serverAccepts;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepts) {
            this.clientAccepts = accepts;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepts) {
            this.serverAccepts = accepts;
            return this;
        }

        public SimpleChannel simpleChannel() {
            if (version == null || clientAccepts == null || serverAccepts == null) {
                throw new IllegalStateException("Channel " + name + " needs a protocol version and both accepted-version tests");
            }
            return new SimpleChannel(name, version, clientAccepts, serverAccepts);
        }
    }
}
