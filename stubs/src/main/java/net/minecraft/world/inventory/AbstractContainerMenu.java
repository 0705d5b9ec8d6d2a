// Stand-in for Minecraft's AbstractContainerMenu: the menu a player has open over a container.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    private final int containerId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    /** Host: the menu's window id. */
    public int containerId() {
        return containerId;
    }
}
