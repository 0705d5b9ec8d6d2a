// Stand-in for Minecraft's TridentItem: the trident item.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties props) {
        super(props);
    }
}
