// Stand-in for Minecraft's AbstractContainerMenu: the menu a player has open over a container.
package net.minecraft.world.inventory;

/**
 * No slots here, unlike the game.
 */
public abstract class AbstractContainerMenu {
}
