// Stand-in for Forge's NetworkHooks: only the spawning packet of a modded entity, which here just
// carries the entity for the host's client to make its copy from.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public final class NetworkHooks {
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntityPacket(entity);
    }

    /** The spawning packet: the entity it announces. */
    public static final class SpawnEntityPacket implements Packet<ClientGamePacketListener> {
        private final Entity entity;

        public SpawnEntityPacket(Entity entity) {
            this.entity = entity;
        }

        public Entity entity() {
            return entity;
        }
    }
}
