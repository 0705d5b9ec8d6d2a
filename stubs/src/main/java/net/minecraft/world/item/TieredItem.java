// Stand-in for Minecraft's TieredItem: a tool of a material tier; the host gives the tier's mining
// speed and level (0 wood, 1 stone, 2 iron, 3 diamond).
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final float speed;
    private final int level;

    public TieredItem(float speed, int level, Properties props) {
        super(props);
        this.speed = speed;
        this.level = level;
    }

    /** Host: the tier's mining speed on blocks it is the right tool for. */
    public float speed() {
        return speed;
    }

    /** Host: the tier's level. */
    public int level() {
        return level;
    }
}
