// Stand-in for Minecraft's SwordItem: a tiered sword.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(float speed, int level, Properties props) {
        super(speed, level, props);
    }
}
