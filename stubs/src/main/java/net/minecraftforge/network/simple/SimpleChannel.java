// Stand-in for Forge's SimpleChannel: messages registered by id, class and direction. Each send is
// checked against its registered direction, encoded to bytes (id as a VarInt, then the message),
// decoded afresh on the receiving side and handed to the handler there. One JVM is server and
// client: delivery is immediate, on the sending thread; the handler's enqueueWork goes to
// host.ClientTasks (client) or the sender's server. Client-bound: delivered once if any target
// player is online on its server and, when the host named the client's player
// (ClientTasks.connect), is that player. Server-bound: sent as the client's player
// (ClientTasks.player(), required).
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import host.ClientTasks;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final Map<Integer, Registration<?>> byId = new HashMap<>();
    private final Map<Class<?>, Registration<?>> byClass = new HashMap<>();
    private boolean versionChecked;

    private record Registration<M>(int id, Class<M> type, NetworkDirection direction,
                                   BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public SimpleChannel(ResourceLocation name, Supplier<String> version,
                         Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    private synchronized void register(Registration<?> r) {
        if (byId.containsKey(r.id())) {
            throw new IllegalStateException(name + ": id " + r.id() + " is already taken by " + byId.get(r.id()).type().getSimpleName());
        }
        if (byClass.containsKey(r.type())) {
            throw new IllegalStateException(name + ": " + r.type().getSimpleName() + " is already registered (id " + byClass.get(r.type()).id() + ")");
        }
        byId.put(r.id(), r);
        byClass.put(r.type(), r);
    }

    /** To the clients of the target's players (a client-bound message). */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        byte[] bytes = encode(message, NetworkDirection.PLAY_TO_CLIENT);
        ServerPlayer client = ClientTasks.player();
        boolean delivered = false;
        for (ServerPlayer p : target.players()) {
            // At most one delivery, to the one client this JVM plays, however many players the
            // target holds; Forge sends to each target player.
            if (online(p) && (client == null || client.m_20148_().equals(p.m_20148_()))) {
                delivered = true;
                break;
            }
        }
        if (!delivered) {
            return;
        }
        receive(bytes, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    /** From the client to the server, as the client's player. */
    public <M> void sendToServer(M message) {
        byte[] bytes = encode(message, NetworkDirection.PLAY_TO_SERVER);
        ServerPlayer sender = ClientTasks.player();
        if (sender == null) {
            throw new IllegalStateException(name + ": sendToServer with no client player (host.ClientTasks.connect)");
        }
        if (!online(sender)) {
            return;
        }
        receive(bytes, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    private static boolean online(ServerPlayer p) {
        MinecraftServer server = p == null ? null : p.m_20194_();
        return server != null && server.m_6846_().m_11314_().contains(p);
    }

    @SuppressWarnings("unchecked")
    private <M> byte[] encode(M message, NetworkDirection direction) {
        checkVersion();
        Registration<M> r;
        synchronized (this) {
            r = (Registration<M>) byClass.get(message.getClass());
        }
        if (r == null) {
            throw new IllegalStateException(name + ": " + message.getClass().getName() + " is not registered");
        }
        if (r.direction() != direction) {
            throw new IllegalStateException(name + ": " + r.type().getSimpleName() + " is registered " + r.direction()
                    + ", sent " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // The id is written as a VarInt; Forge writes it as one unsigned byte.
        buf.m_130130_(r.id());
        r.encoder().accept(message, buf);
        return buf.toByteArray();
    }

    /** The receiving side: reads the id, decodes the message it names and handles it. */
    @SuppressWarnings("unchecked")
    private <M> void receive(byte[] bytes, NetworkDirection direction, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(bytes);
        int id = buf.m_130242_();
        Registration<M> r;
        synchronized (this) {
            r = (Registration<M>) byId.get(id);
        }
        if (r == null) {
            throw new IllegalStateException(name + ": unknown message id " + id);
        }
        M message = r.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        // The handler runs right here on the sending thread; Forge's consumerMainThread queues it
        // to the receiving main thread and marks the packet handled.
        r.handler().accept(message, () -> context);
    }

    private void checkVersion() {
        // Checked once, on the first send; Forge compares versions while the connection logs in
        // and refuses it there.
        if (versionChecked) {
            return;
        }
        String v = version.get();
        if (!clientAccepts.test(v) || !serverAccepts.test(v)) {
            throw new IllegalStateException(name + ": protocol version " + v + " is refused by the "
                    + (clientAccepts.test(v) ? "server" : "client"));
        }
        versionChecked = true;
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler, called when the message arrives (no network thread here: on the sending thread). */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || handler == null) {
                throw new IllegalStateException(channel.name + ": " + type.getSimpleName() + " needs an encoder, a decoder and a consumer");
            }
            channel.register(new Registration<>(id, type, direction, encoder, decoder, handler));
        }
    }
}
