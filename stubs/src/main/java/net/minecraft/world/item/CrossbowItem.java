// Stand-in for Minecraft's CrossbowItem: the crossbow item.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties props) {
        super(props);
    }
}
