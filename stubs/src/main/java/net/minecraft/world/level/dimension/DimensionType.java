// Stand-in for Minecraft's DimensionType: whether a dimension has a sky.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight) {
    public static final DimensionType OVERWORLD = new DimensionType(true);
    public static final DimensionType NO_SKY = new DimensionType(false);
}
