// Stand-in for Minecraft's ClientGamePacketListener: the client's side of the play protocol. Only a
// type here (the type argument of client-bound packets).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
