// Stand-in for Minecraft's ChestMenu: a chest's menu; its container is the chest (its block entity).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    /**
     * Ignores id and player inventory.
     */
    public ChestMenu(int containerId, Inventory playerInventory, Container container) {
        this.container = container;
    }

    /** getContainer */
    public Container m_39261_() {
        return container;
    }
}
