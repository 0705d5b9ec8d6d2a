// Stand-in for Forge's PlayerInteractEvent: a player right-clicks an entity, uses an item, starts
// mining a block or uses a block; the cancelable kinds stop the interaction.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

public class PlayerInteractEvent extends PlayerEvent {
    /**
     * Forge's also carry hand, position and face; these don't.
     */
    protected PlayerInteractEvent(Player player) {
        super(player);
    }

    @Cancelable
    public static class EntityInteract extends PlayerInteractEvent {
        public EntityInteract(Player player) {
            super(player);
        }
    }

    @Cancelable
    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player player) {
            super(player);
        }
    }

    @Cancelable
    public static class LeftClickBlock extends PlayerInteractEvent {
        public LeftClickBlock(Player player) {
            super(player);
        }
    }

    @Cancelable
    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player) {
            super(player);
        }
    }
}
