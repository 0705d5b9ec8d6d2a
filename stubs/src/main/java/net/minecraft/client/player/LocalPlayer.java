// Stand-in for Minecraft's LocalPlayer: the client's own player, which the host keeps in step with
// the server's player (position, view, health, inventory).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** input */
    public final Input f_108618_ = new Input();

    public LocalPlayer(EntityType<? extends Player> type, ClientLevel level, String name) {
        super(type, level, name);
    }
}
