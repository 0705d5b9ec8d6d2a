// Stand-in for Forge's NetworkEvent: only its Context, what a message handler is given on the
// receiving side.
package net.minecraftforge.network;

import host.ClientTasks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        /** Host: sender is the sending player for PLAY_TO_SERVER, null for PLAY_TO_CLIENT. */
        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        /** Work for the receiving side's main thread: the client's task queue, or the sender's server. */
        public void enqueueWork(Runnable work) {
            if (direction == NetworkDirection.PLAY_TO_CLIENT) {
                ClientTasks.execute(work);
                return;
            }
            MinecraftServer server = sender.m_20194_();
            if (server == null) {
                throw new IllegalStateException("Sender " + sender.m_6302_() + " is on no server");
            }
            server.execute(work);
        }

        public void setPacketHandled(boolean handled) {
            this.packetHandled = handled;
        }

        /** The sending player on the server; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }
    }
}
