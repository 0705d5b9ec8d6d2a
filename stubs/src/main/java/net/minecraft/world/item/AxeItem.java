// Stand-in for Minecraft's AxeItem: a tiered axe.
package net.minecraft.world.item;

public class AxeItem extends TieredItem {
    public AxeItem(float speed, int level, Properties props) {
        super(speed, level, props);
    }
}
