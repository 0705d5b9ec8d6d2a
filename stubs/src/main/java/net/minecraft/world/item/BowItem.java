// Stand-in for Minecraft's BowItem: the bow item.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties props) {
        super(props);
    }
}
